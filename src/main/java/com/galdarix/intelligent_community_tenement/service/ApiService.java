/*
 * Declares the HTTP endpoints the app calls through Retrofit: login, home permissions, version
 * check, work-order lists and worker assignment, parcel detail, visitor entry, employee sign-in,
 * accepting or rejecting an order, and ad details. Each method returns an RxJava Observable that
 * emits the parsed response bean. Paths are resolved against the base URL of the Retrofit instance
 * that builds the implementation. Most calls are GET requests with query parameters; login sends
 * form fields and postTakeOrRejectOrder sends its bean as a JSON body, so that instance needs a
 * converter able to serialize it.
 */
package com.galdarix.intelligent_community_tenement.service;

import com.galdarix.intelligent_community_tenement.bean.BaseBean;
import com.galdarix.intelligent_community_tenement.bean.ChoosedCourierBean;
import com.galdarix.intelligent_community_tenement.bean.CourierBean;
import com.galdarix.intelligent_community_tenement.bean.DoodsDetailBean;
import com.galdarix.intelligent_community_tenement.bean.HomeItemList;
import com.galdarix.intelligent_community_tenement.bean.OrderListBean;
import com.galdarix.intelligent_community_tenement.bean.SignInReturnBean;
import com.galdarix.intelligent_community_tenement.bean.TakeOrRejectRequestBean;
import com.galdarix.intelligent_community_tenement.bean.VersionUpdateBean;
import com.galdarix.intelligent_community_tenement.bean.VisitorInOutReturnBean;
import com.galdarix.intelligent_community_tenement.bean.WebDetailBean;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {
    //登录
    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseBean> login(
            @Field("username") String userName,
            @Field("password") String password);

    //首页权限内容
    @GET("loginProperty/getAuthority.json")
    Observable<HomeItemList> getHomeContent(@Query("user_id") String userId);

    //App更新
    @GET("androidVersion/getAndroidVersionForCommunity.json")
    Observable<VersionUpdateBean> appUpdate(
            @Query("version") String version
    );

    //首页工单列表
    @GET("orderWorkerApi/getOrderAdminList.json")
    Observable<OrderListBean> getOrderAdminList(
            @Query("communityId") String community_id,
            @Query("status") String tabIndex,
            @Query("user_id") String user_id,
            @Query("limit") String limit,
            @Query("offset") String offset,
            @Query("search") String search
    );

    //工人端工单列表
    @GET("orderWorkerApi/getOrderWorkerList.json")
    Observable<OrderListBean> getOrderWorkerList(
            @Query("status") String tabIndex,
            @Query("userId") String user_id,
            @Query("limit") String limit,
            @Query("offset") String offset,
            @Query("search") String search
    );

    //工单指派-选择工人
    @GET("orderWorkerApi/getWorkerDataAPP.json")
    Observable<CourierBean> getCouriers(
            @Query("communityId") String community_id,
            @Query("type") String orderType
    );

    //工单指派-选择工人
    @GET("orderWorkerApi/updateOrderMessage.json")
    Observable<ChoosedCourierBean> choosedCourier(
            @Query("workerId") String workerId,
            @Query("userId") String userId,
            @Query("orderType") String orderType,
            @Query("orderId") String orderId
    );

    //快件详情
    @GET("expressCollection/getExpressCollectionDetail.json")
    Observable<DoodsDetailBean> goodsDetail(
            @Query("user_id") String user_id,
            @Query("id") String id,
            @Query("password") String password,
            @Query("communityId") String communityId
    );

    //访客进出
    @GET("visitant/getVisitantInOut.json")
    Observable<VisitorInOutReturnBean> visitorInOut(
            @Query("user_id") String user_id,
            @Query("invitation") String invitation,
            @Query("communityId") String communityId
    );

    //签到功能
    @GET("employee/signIn.json")
    Observable<SignInReturnBean> signInEmployee(
            @Query("communityId") String communityId,
            @Query("employName") String employName,
            @Query("employeeId") String employeeId,
            @Query("address") String address,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude
    );

    //接单或者拒单
    @Headers({
            "Content-Type: application/json;charset=UTF-8"
    })
    @POST("Repair/confirmatOrRejectRepairApplicant.json")
    Observable<BaseBean> postTakeOrRejectOrder(
            @Body TakeOrRejectRequestBean takeOrRejectRequestBean
    );

    //广告详情
    @GET("Advertisement/shopAdsDetail.json")
    Observable<WebDetailBean> getShopAdsDetail(
            @Query("id") String id
    );

    //广告详情
    @GET("Advertisement/HomeAdsDetail.json")
    Observable<WebDetailBean> getHomeAdsDetail(
            @Query("id") String id
    );
}
