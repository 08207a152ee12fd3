package app.callback;

/**
 * Told when a screen's billing and consent flow has finished (BaseBillingActivity.notifyFlowFinished).
 */
public interface AdListener {
    void onComplete();
}
