// Stand-in for EpMedia (VideoHandle): callbacks of an EpEditor job, called on the editor's worker thread.
package VideoHandle;

public interface OnEditorListener {

    void onSuccess();

    void onFailure();

    /** Share of the job done, from 0 to 1. */
    void onProgress(float progress);
}
