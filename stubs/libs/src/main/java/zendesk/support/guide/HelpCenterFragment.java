// Stand-in for Zendesk Guide's zendesk.support.guide.HelpCenterFragment: lists what the help center shows (its labels and categories).
package zendesk.support.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

/**
 * No articles are fetched and the rows take no taps, whereas the Zendesk fragment loads the help
 * center's articles from its server and opens them.
 */
public class HelpCenterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        HelpCenterUiConfig config = getArguments() == null ? null
                : (HelpCenterUiConfig) getArguments().getSerializable(HelpCenterUiConfig.EXTRA);
        if (config != null) {
            for (String label : config.labelNames) row(list, "Articles labelled \"" + label + "\"");
            for (Long category : config.categoryIds) row(list, "Articles of category " + category);
        }
        if (list.getChildCount() == 0) row(list, "All articles");
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(list);
        return scroll;
    }

    private static void row(LinearLayout list, String text) {
        TextView view = new TextView(list.getContext());
        view.setText(text);
        view.setTextSize(16);
        view.setPadding(0, list.getPaddingTop() / 2, 0, list.getPaddingTop() / 2);
        list.addView(view);
    }
}
