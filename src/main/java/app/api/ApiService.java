/*
 * Declares the app's HTTP calls as a Retrofit interface, each returning an RxJava Observable that
 * emits one response body parsed by the configured converter. Most paths begin with a
 * caller-supplied base_url or bbps_url segment, so one interface reaches server roots chosen at
 * call time. The two calls without a placeholder resolve against the Retrofit instance's own base
 * URL. Authenticated calls send the username and password as form fields plus an access_tkn
 * header. loginApp, the APP_Start pair, getBillersInfo, getDomainValidity and getVersionCheck send
 * no token. Every call except getState and getVersionCheck also sends a static Version header.
 */
package app.api;

import com.google.gson.JsonObject;
import com.v2s.r1v2.models.Balance;
import com.v2s.r1v2.models.BaseResponse;
import com.v2s.r1v2.models.Domain;
import com.v2s.r1v2.models.FetchedBill;
import com.v2s.r1v2.models.Login;
import com.v2s.r1v2.models.PayBillResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * With encoded = true, the base_url value is inserted without percent-encoding, so its slashes
     * stay path separators. A null value makes Retrofit throw IllegalArgumentException when the
     * request is built.
     */
    @Headers({"Version:V1.1"})
    @POST("{base_url}/Balance")
    @FormUrlEncoded
    Observable<Balance> getBalance(@Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    /**
     * As with every method here, the request is sent only when the returned Observable is
     * subscribed. Each new subscription sends it again.
     */
    @Headers({"Version:V1.1"})
    @POST("{base_url}/ChangePassword")
    @FormUrlEncoded
    Observable<BaseResponse> changePassword(@Field("password") String password, @Field("newpassword") String newPassword, @Field("username") String username, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    /**
     * Every argument except baseUrl and accessToken becomes a form field. Retrofit leaves out any
     * field whose value is null instead of sending it empty.
     */
    @Headers({"Version:V1.1"})
    @POST("{base_url}/Do_Transaction")
    @FormUrlEncoded
    Observable<BaseResponse> doTransaction(@Field("MobileNumber") String mobileNumber, @Field("Amount") String amount, @Field("Provider") String provider, @Field("OpCode") String opCode, @Field("OpType") String opType, @Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    /**
     * A null accessToken simply omits the access_tkn header rather than failing, because Retrofit
     * skips null header values.
     */
    @Headers({"Version:V1.1"})
    @POST("{base_url}/Downline_Members")
    @FormUrlEncoded
    Observable<BaseResponse> getDownlineMembers(@Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    @Headers({"Version:V1.1"})
    @POST("{base_url}/Get_Group")
    @FormUrlEncoded
    Observable<BaseResponse> getGroup(@Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    @Headers({"Version:V1.1"})
    @POST("{base_url}/FUND_REQUEST_Admin_Bank")
    @FormUrlEncoded
    Observable<BaseResponse> getFundRequestAdminBank(@Field("Bank_ID") String bankId, @Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    @Headers({"Version:V1.1"})
    @POST("{base_url}/FUND_REQUEST_Report ")
    @FormUrlEncoded
    Observable<BaseResponse> getFundRequestReport(@Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    /**
     * Fourteen parameters in a fixed order, all Strings. Swapping two neighbours such as
     * Payer_Bank and Payer_Branch still compiles, so callers must keep this order exactly.
     */
    @Headers({"Version:V1.1"})
    @POST("{base_url}/FUND_REQUEST_Place")
    @FormUrlEncoded
    Observable<BaseResponse> placeFundRequest(@Field("Bank_ID") String bankId, @Field("Payer_Type") String payerType, @Field("Pay_Mode") String payMode, @Field("Payer_Bank") String payerBank, @Field("Payer_Branch") String payerBranch, @Field("Payer_AC") String payerAccount, @Field("Amount") String amount, @Field("Payment_Date") String paymentDate, @Field("RefNo") String refNo, @Field("Remark") String remark, @Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    /**
     * Returns the raw Gson JsonObject instead of a model class, leaving the caller to read fields
     * from the tree.
     */
    @Headers({"Version:V1.1"})
    @GET("{base_url}/APP_Start")
    Observable<JsonObject> getAppStart(@Path(encoded = true, value = "base_url") String baseUrl);

    /**
     * The same endpoint with a role query parameter added. A null role drops the parameter, making
     * the request identical to getAppStart.
     */
    @Headers({"Version:V1.1"})
    @GET("{base_url}/APP_Start")
    Observable<JsonObject> getAppStartWithRole(@Path(encoded = true, value = "base_url") String baseUrl, @Query("role") String role);

    @Headers({"Version:V1.1"})
    @GET("{base_url}/GetOperators")
    Observable<BaseResponse> getOperators(@Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    @Headers({"Version:V1.1"})
    @POST("{base_url}/Getbanners_Detail")
    Observable<BaseResponse> getBanners(@Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    /**
     * User_ID and User_Password are form fields separate from the username and password that every
     * authenticated call sends. Since all nineteen arguments are Strings, only their position
     * keeps them apart.
     */
    @Headers({"Version:V1.1"})
    @POST("{base_url}/Member_Join")
    @FormUrlEncoded
    Observable<BaseResponse> joinMember(@Field("F_Name") String firstName, @Field("L_Name") String lastName, @Field("Mobile") String mobile, @Field("Email") String email, @Field("Gender") String gender, @Field("Age") String age, @Field("Company") String company, @Field("State") String state, @Field("City") String city, @Field("Address") String address, @Field("Pan_Card_No") String panCardNo, @Field("Name_On_PAN") String nameOnPan, @Field("Group") String group, @Field("User_ID") String userId, @Field("User_Password") String userPassword, @Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    @Headers({"Version:V1.1"})
    @POST("{base_url}/Member_Check_Balance")
    @FormUrlEncoded
    Observable<Balance> checkMemberBalance(@Field("Mobile_MemID") String mobileOrMemberId, @Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    @Headers({"Version:V1.1"})
    @POST("{base_url}/TransferAmountToMember")
    @FormUrlEncoded
    Observable<BaseResponse> transferAmountToMember(@Field("TargetMobileNumber") String targetMobileNumber, @Field("Amount") String amount, @Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    /**
     * An empty-body POST like getBanners; only the path and token vary between calls.
     */
    @Headers({"Version:V1.1"})
    @POST("{base_url}/App_Configuration")
    Observable<BaseResponse> getAppConfiguration(@Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    /**
     * Nineteen string form fields. All except Child_Mem_ID, Name_On_PAN and the credentials carry
     * the Update_ prefix, and argument order must match exactly.
     */
    @Headers({"Version:V1.1"})
    @POST("{base_url}/Member_Update")
    @FormUrlEncoded
    Observable<BaseResponse> updateMember(@Field("Update_F_Name") String firstName, @Field("Update_L_Name") String lastName, @Field("Child_Mem_ID") String childMemberId, @Field("Update_Mobile") String mobile, @Field("Update_Email") String email, @Field("Update_Gender") String gender, @Field("Update_Age") String age, @Field("Update_Company") String company, @Field("Update_State") String state, @Field("Update_City") String city, @Field("Update_Address") String address, @Field("Update_PinCode") String pinCode, @Field("Update_Pan_No") String panNo, @Field("Name_On_PAN") String nameOnPan, @Field("Update_Group") String group, @Field("Update_User_ID") String userId, @Field("Update_Status") String status, @Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    @Headers({"Version:V1.1"})
    @POST("{base_url}/Member_Report")
    @FormUrlEncoded
    Observable<BaseResponse> getMemberReport(@Field("Child_Mem_ID") String childMemberId, @Field("Mobile") String mobile, @Field("User_ID") String userId, @Field("Child_Post") String childPost, @Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    /**
     * orderId is an int that Retrofit sends as its decimal text, so 1042 goes out as OrderID=1042.
     */
    @Headers({"Version:V1.1"})
    @POST("{base_url}/PlaceComplaintForRecharge")
    @FormUrlEncoded
    Observable<BaseResponse> placeRechargeComplaint(@Field("OrderID") int orderId, @Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    @Headers({"Version:V1.1"})
    @POST("{base_url}/GET_Margin")
    @FormUrlEncoded
    Observable<BaseResponse> getMargin(@Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    /**
     * Both date strings pass through unchanged, because the interface imposes no format on them.
     */
    @Headers({"Version:V1.1"})
    @POST("{base_url}/Ledger")
    @FormUrlEncoded
    Observable<BaseResponse> getLedger(@Field("datefrom") String dateFrom, @Field("dateto") String dateTo, @Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    /**
     * The only token-carrying call that lacks the static Version header.
     */
    @GET("{base_url}/Get_State")
    Observable<BaseResponse> getState(@Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    /**
     * Uses the bbps_url placeholder and sends neither credentials nor a token.
     */
    @Headers({"Version:V1.1"})
    @GET("{bbps_url}/Get_Biilers_Info")
    Observable<BaseResponse> getBillersInfo(@Path(encoded = true, value = "bbps_url") String bbpsUrl);

    /**
     * The biller parameters travel as one string in Param_JArray, so the caller must serialize
     * them before the call.
     */
    @Headers({"Version:V1.1"})
    @POST("{bbps_url}/Fetch_Bill")
    @FormUrlEncoded
    Observable<FetchedBill> fetchBill(@Field("Biller_ID") String billerId, @Field("Param_JArray") String paramJsonArray, @Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "bbps_url") String bbpsUrl, @Header("access_tkn") String accessToken);

    /**
     * Parses into PayBillResponse, a different model from fetchBill's FetchedBill, so the two bbps
     * calls are read with separate types.
     */
    @Headers({"Version:V1.1"})
    @POST("{bbps_url}/Fetch_Pay")
    @FormUrlEncoded
    Observable<PayBillResponse> fetchPayBill(@Field("first_input") String firstInput, @Field("final_amount") String finalAmount, @Field("amount_options") String amountOptions, @Field("odr") String order, @Field("Postdata_1") String postData1, @Field("Postdata_2") String postData2, @Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "bbps_url") String bbpsUrl, @Header("access_tkn") String accessToken);

    @Headers({"Version:V1.1"})
    @POST("{bbps_url}/Get_Report")
    @FormUrlEncoded
    Observable<BaseResponse> getBbpsReport(@Field("Status") String status, @Field("Consumer_Number") String consumerNumber, @Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "bbps_url") String bbpsUrl, @Header("access_tkn") String accessToken);

    @Headers({"Version:V1.1"})
    @POST("{base_url}/Number_Plan_Lookup_Prepaid")
    @FormUrlEncoded
    Observable<BaseResponse> lookupPrepaidNumberPlan(@Field("Operator") String operator, @Field("Zone") String zone, @Field("Recharge_Type") String rechargeType, @Field("Number") String number, @Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    @Headers({"Version:V1.1"})
    @POST("{base_url}/Number_Plan_Lookup_DTH")
    @FormUrlEncoded
    Observable<BaseResponse> lookupDthNumberPlan(@Field("Operator") String operator, @Field("Recharge_Type") String rechargeType, @Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    @Headers({"Version:V1.1"})
    @POST("{base_url}/Customer_Lookup_DTH")
    @FormUrlEncoded
    Observable<BaseResponse> lookupDthCustomer(@Field("Operator") String operator, @Field("Customer_ID") String customerId, @Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    /**
     * Sends no access_tkn header. Verification is an int sent as its decimal text, like OrderID.
     */
    @Headers({"Version:V1.1"})
    @POST("{base_url}/Login_APP")
    @FormUrlEncoded
    Observable<Login> loginApp(@Field("username") String username, @Field("password") String password, @Field("role") String role, @Field("info") String info, @Field("Verification") int verification, @Path(encoded = true, value = "base_url") String baseUrl);

    @Headers({"Version:V1.1"})
    @POST("{base_url}/RechargeHistory")
    @FormUrlEncoded
    Observable<BaseResponse> getRechargeHistory(@Field("OrderID_MobileNumber") String orderIdOrMobileNumber, @Field("Status") String status, @Field("username") String username, @Field("password") String password, @Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    /**
     * Another empty-body POST like getBanners.
     */
    @Headers({"Version:V1.1"})
    @POST("{base_url}/APP_Validity")
    Observable<BaseResponse> getAppValidity(@Path(encoded = true, value = "base_url") String baseUrl, @Header("access_tkn") String accessToken);

    /**
     * A relative path with no placeholder and no leading slash, so Retrofit resolves it against
     * the Retrofit instance's base URL and keeps that URL's path.
     */
    @POST("Domain_Validity")
    @FormUrlEncoded
    @Headers({"Version:V1.1"})
    Observable<Domain> getDomainValidity(@Field("domain") String domain);

    /**
     * Takes no arguments and sends no Version header. Like getDomainValidity, it resolves against
     * the Retrofit base URL.
     */
    @GET("Ver_CHK")
    Observable<BaseResponse> getVersionCheck();
}
