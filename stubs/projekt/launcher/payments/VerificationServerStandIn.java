/*
 * Replaces the verification call with one that never reaches a network and answers every purchase
 * with HTTP 403; enqueue delivers that answer later on the main thread.
 */
package projekt.launcher.payments;

import android.os.Handler;
import android.os.Looper;

import com.android.launcher3.PurchaseData;
import com.android.launcher3.PurchaseRecord;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stand-in for the plus purchase-verification server (not to be had): the call that sends it a
 * purchase. It always refuses: every purchase is answered with HTTP 403.
 */
public final class VerificationServerStandIn implements Call<PurchaseData> {
    private final PurchaseRecord purchase;
    private boolean executed;
    private boolean canceled;

    public VerificationServerStandIn(PurchaseRecord purchase) {
        this.purchase = purchase;
    }

    @Override
    public Request request() {
        return new Request.Builder().url("http://127.0.0.1/verify").build();
    }

    @Override
    public Response<PurchaseData> execute() throws IOException {
        executed = true;
        return Response.error(ResponseBody.create(MediaType.get("text/plain"), "refused"),
                new okhttp3.Response.Builder().code(403).message("Forbidden").protocol(Protocol.HTTP_1_1).request(request()).build());
    }

    @Override
    public void enqueue(Callback<PurchaseData> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                callback.onResponse(this, execute());
            } catch (IOException e) {
                callback.onFailure(this, e);
            }
        });
    }

    @Override
    public boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Call<PurchaseData> clone() {
        return new VerificationServerStandIn(purchase);
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }
}
