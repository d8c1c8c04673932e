/*
 * Shows a PayPal intro screen by hosting a PayPalIntroFragment built from three values carried in
 * the launching intent. Callers build that intent with the companion's getIntent or start, which
 * write the same extra keys that the lazy properties read back. The options menu adds a close
 * item, and both that item and the toolbar home button finish the activity.
 */
package com.valvalio.android.payments.intro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.valvalio.android.payments.PaymentSource
import com.valvalio.android.payments.R

class PayPalIntroActivity : AppCompatActivity() {

    /**
     * Lazy, so the intent is read on first access rather than at construction; a missing extra
     * yields false.
     */
    val wePayUser: Boolean by lazy { intent.getBooleanExtra(WE_PAY_USER, false) }
    /**
     * Requires the activity to be launched with the source extra, since a missing extra makes the
     * non-null cast throw.
     */
    val source: PaymentSource by lazy { intent.getParcelableExtra<Parcelable>(SOURCE) as PaymentSource }
    val countPayPalCarouselView: Boolean by lazy {
        intent.getBooleanExtra(
                COUNT_PAYPAL_CAROUSEL_VIEW,
                false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paypal_intro)

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.container, PayPalIntroFragment.newInstance(wePayUser, source, countPayPalCarouselView))
            transaction.commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, MENU_ID_CLOSE, 0, getString(R.string.close))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The close item and the Up button share one handler that finishes the activity and
            // reports the event as consumed.
            MENU_ID_CLOSE,
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private const val MENU_ID_CLOSE = 1
        private const val WE_PAY_USER = "we_pay_user"
        private const val SOURCE = "source"
        private const val COUNT_PAYPAL_CAROUSEL_VIEW = "count_paypal_carousel_view"

        fun getIntent(context: Context, wePayUser: Boolean, source: PaymentSource, countPayPalCarouselView: Boolean) =
                Intent(context, PayPalIntroActivity::class.java).apply {
                    putExtra(WE_PAY_USER, wePayUser)
                    // The cast picks the Parcelable overload of putExtra and throws if the given
                    // source is not Parcelable.
                    putExtra(SOURCE, source as Parcelable)
                    putExtra(COUNT_PAYPAL_CAROUSEL_VIEW, countPayPalCarouselView)
                }

        /**
         * countPayPalCarouselView defaults to false, matching the default the activity uses when
         * reading the extra.
         */
        fun start(context: Context, wePayUser: Boolean, source: PaymentSource,
                  countPayPalCarouselView: Boolean = false) {
            context.startActivity(getIntent(context, wePayUser, source, countPayPalCarouselView))
        }
    }
}
