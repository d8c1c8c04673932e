// Stand-in for Zendesk's zendesk.configurations.Configuration: a screen's settings, passed to the next screen in its Intent.
package zendesk.configurations;

import java.io.Serializable;

public interface Configuration extends Serializable {
}
