/*
 * An activity that captures a drawn signature in an InkView and returns it as a PNG file Uri. The
 * clear button wipes the ink. Touches on the hint overlay are forwarded to the InkView so drawing
 * works on top of the hint. The save menu item writes the bitmap to a temp file, returns RESULT_OK
 * with EXTRA_SIGNATURE_URI, and finishes.
 */
package com.valvalio.android.signature

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.fullstory.FS

import java.io.File
import java.io.FileOutputStream

class SignatureActivity : AppCompatActivity() {

    companion object {
        /**
         * Result extra key; its value is a file Uri pointing at the saved PNG.
         */
        const val EXTRA_SIGNATURE_URI = "EXTRA_SIGNATURE_URI"
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signature)
        findViewById<AppCompatImageView>(R.id.clearButton).setOnClickListener {
            findViewById<InkView>(R.id.signatureView).clear()
        }

        // The listener returns InkView's result, so when the ink view consumes the event the hint
        // view does no handling of its own.
        findViewById<TextView>(R.id.hintView).setOnTouchListener { _, event ->
            findViewById<InkView>(R.id.signatureView).onTouchEvent(event)
        }
        initFullStoryViews()
    }

    private fun initFullStoryViews(){
        // Nullable lookup because the layout may have no action_bar view.
        val toolbar: Toolbar? = findViewById(R.id.action_bar)
        if(toolbar != null)
            FS.addClass(toolbar, "fs-unmask")
        FS.addClass(findViewById<ConstraintLayout>(R.id.signatureContainerView), "fs-unmask")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.card_reader_signature, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_save_signature) {
            // Creates a uniquely named file such as signature123.png in the default temp
            // directory.
            val signatureFile = File.createTempFile("signature", ".png")
            val uri = Uri.fromFile(signatureFile)
            val fos = FileOutputStream(signatureFile)
            val bitmap = findViewById<InkView>(R.id.signatureView).getBitmap(Color.WHITE)
            // PNG is lossless, so Bitmap.compress ignores the quality value 85.
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos)
            fos.flush()
            fos.close()
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SIGNATURE_URI, uri))
            finish()
            // Returning true marks the save item as handled; every other item goes to super.
            true
        } else super.onOptionsItemSelected(item)
    }
}
