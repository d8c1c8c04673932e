// Stand-in for Zendesk Guide's zendesk.support.guide.ArticleUiConfig: settings of the article screen and their builder.
package zendesk.support.guide;

import android.content.Context;
import android.content.Intent;
import java.util.ArrayList;
import java.util.Arrays;
import zendesk.configurations.Configuration;

public class ArticleUiConfig implements Configuration {
    static final String EXTRA = "zendesk.support.guide.ArticleUiConfig";

    final long articleId;
    final boolean contactUsButtonVisible;

    ArticleUiConfig(Builder b) {
        articleId = b.articleId;
        contactUsButtonVisible = b.contactUsButtonVisible;
    }

    public static class Builder {
        private final long articleId;
        private boolean contactUsButtonVisible = true;

        Builder(long articleId) { this.articleId = articleId; }

        public Builder withContactUsButtonVisible(boolean visible) { contactUsButtonVisible = visible; return this; }

        public Configuration config() {
            return new ArticleUiConfig(this);
        }

        public Intent intent(Context context, Configuration... configurations) {
            return new Intent(context, ViewArticleActivity.class)
                    .putExtra(EXTRA, config())
                    .putExtra(HelpCenterUiConfig.EXTRA_OTHERS, new ArrayList<>(Arrays.asList(configurations)));
        }
    }
}
