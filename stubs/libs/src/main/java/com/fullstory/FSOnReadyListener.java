// Stand-in for FullStory's com.fullstory.FSOnReadyListener: called once a recording session has started.
package com.fullstory;

public interface FSOnReadyListener {
    void onReady(FSSessionData sessionData);
}
