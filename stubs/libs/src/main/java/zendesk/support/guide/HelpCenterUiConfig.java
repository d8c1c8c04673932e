// Stand-in for Zendesk Guide's zendesk.support.guide.HelpCenterUiConfig: settings of the help center screen and their builder.
package zendesk.support.guide;

import android.content.Context;
import android.content.Intent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import zendesk.configurations.Configuration;

public class HelpCenterUiConfig implements Configuration {
    static final String EXTRA = "zendesk.support.guide.HelpCenterUiConfig";
    static final String EXTRA_OTHERS = "zendesk.support.guide.configurations";

    final boolean contactUsButtonVisible;
    final boolean showConversationsMenuButton;
    final boolean categoriesCollapsed;
    final ArrayList<String> labelNames;
    final ArrayList<Long> categoryIds;

    HelpCenterUiConfig(Builder b) {
        contactUsButtonVisible = b.contactUsButtonVisible;
        showConversationsMenuButton = b.showConversationsMenuButton;
        categoriesCollapsed = b.categoriesCollapsed;
        labelNames = new ArrayList<>(b.labelNames);
        categoryIds = new ArrayList<>(b.categoryIds);
    }

    public static class Builder {
        private boolean contactUsButtonVisible = true;
        private boolean showConversationsMenuButton = true;
        private boolean categoriesCollapsed;
        private List<String> labelNames = new ArrayList<>();
        private List<Long> categoryIds = new ArrayList<>();

        public Builder withContactUsButtonVisible(boolean visible) { contactUsButtonVisible = visible; return this; }

        public Builder withShowConversationsMenuButton(boolean show) { showConversationsMenuButton = show; return this; }

        public Builder withCategoriesCollapsed(boolean collapsed) { categoriesCollapsed = collapsed; return this; }

        public Builder withLabelNames(List<String> labels) { labelNames = labels; return this; }

        public Builder withArticlesForCategoryIds(List<Long> ids) { categoryIds = ids; return this; }

        public Configuration config() {
            return new HelpCenterUiConfig(this);
        }

        /** An Intent for HelpCenterActivity with these settings; the other configurations ride along for the screens it opens. */
        public Intent intent(Context context, Configuration... configurations) {
            return new Intent(context, HelpCenterActivity.class)
                    .putExtra(EXTRA, config())
                    .putExtra(EXTRA_OTHERS, new ArrayList<>(Arrays.asList(configurations)));
        }
    }
}
