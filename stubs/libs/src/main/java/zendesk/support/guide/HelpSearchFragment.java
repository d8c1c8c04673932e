// Stand-in for Zendesk Guide's zendesk.support.guide.HelpSearchFragment: the help center's search results screen.
package zendesk.support.guide;

import androidx.fragment.app.Fragment;

public class HelpSearchFragment extends Fragment {
}
