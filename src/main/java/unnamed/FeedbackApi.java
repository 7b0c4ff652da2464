package unnamed;

import com.kmxs.reader.loading.model.entity.FirstInstallEntity;
import com.kmxs.reader.loading.model.response.PresentBookResponse;
import com.torlebex.qmmodulecore.userinfo.RegressUserEntity;
import com.torlebex.qmsdk.base.entity.BaseResponse;
import com.torlebex.qmreader.bookshelf.model.cloud.KMRequestBody2;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's feedback and first-install service (made by ServiceLocator).
 */
public interface FeedbackApi {

    /** Feedback on a book that was offered to the user. */
    @POST("api/v1/feedback/present-book")
    Observable<PresentBookResponse> submitFeedback(@Body KMRequestBody2 body);

    /** Feedback the user writes on the feedback page: its type, text, tag and the page it came from. */
    @POST("api/v1/feedback")
    Observable<BaseResponse> sendFeedback(@Body KMRequestBody2 body);

    /** What the user chose at first install: reading preference and gender. */
    @GET("api/v1/user/first-install")
    Observable<FirstInstallEntity> getFirstInstallInfo();

    /** Whether the user is a returning one, and the config for that. */
    @GET("api/v1/user/regress")
    Observable<RegressUserEntity> getRegressUser(@Query("from") String from);
}
