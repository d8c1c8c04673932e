// Stand-in for Zendesk Guide's zendesk.support.guide.HelpCenterActivity: hosts HelpCenterFragment in the app's zendesk_help_container.
package zendesk.support.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;

public class HelpCenterActivity extends AppCompatActivity {

    public static HelpCenterUiConfig.Builder builder() {
        return new HelpCenterUiConfig.Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Help Center");
        int id = getResources().getIdentifier("zendesk_help_container", "id", getPackageName());
        FrameLayout container = new FrameLayout(this);
        container.setId(id != 0 ? id : View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            HelpCenterFragment fragment = new HelpCenterFragment();
            Bundle args = new Bundle();
            args.putSerializable(HelpCenterUiConfig.EXTRA, getIntent().getSerializableExtra(HelpCenterUiConfig.EXTRA));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
