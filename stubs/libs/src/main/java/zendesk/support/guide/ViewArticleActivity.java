// Stand-in for Zendesk Guide's zendesk.support.guide.ViewArticleActivity: shows the help center article its Intent names.
package zendesk.support.guide;

import android.os.Bundle;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

public class ViewArticleActivity extends AppCompatActivity {

    public static ArticleUiConfig.Builder builder() {
        return new ArticleUiConfig.Builder(-1L);
    }

    public static ArticleUiConfig.Builder builder(long articleId) {
        return new ArticleUiConfig.Builder(articleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Article");
        ArticleUiConfig config = (ArticleUiConfig) getIntent().getSerializableExtra(ArticleUiConfig.EXTRA);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(16);
        // Shows only the article id as text, unlike Zendesk Guide, which loads and shows the
        // article.
        text.setText(config != null && config.articleId >= 0 ? "Article " + config.articleId : "No article");
        setContentView(text);
    }
}
