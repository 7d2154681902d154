/*
 * Declares the profile GET, which MyProfileApi calls with an empty query map, returning MyProfile
 * inside ResData.
 */
package my.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.mall.my.bean.MyProfile;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface MyProfileService {

    @GET("/b/api/my/profile")
    Observable<ResData<MyProfile>> getProfile(@QueryMap Map<String, Object> params);
}
