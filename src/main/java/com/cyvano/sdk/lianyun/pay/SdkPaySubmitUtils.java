/*
 * Process-wide singleton that confirms a paid order with the SDK server and reports confirmed
 * payments to the channel. doCheckOrderPayStat takes a pay result JSON, extracts order.cpOrderSn
 * and posts it to the order report endpoint. A confirmed report passes the amount and order info
 * to reportPayEvent, while a pending or failed one is retried 15 seconds later on the main thread.
 * productId is written by SdkPayActivity before payment and read when the event is reported;
 * mContext and resultStr are kept so that retries can resend the check.
 */
package com.cyvano.sdk.lianyun.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvano.sdk.bean.SdkConf;
import com.cyvano.sdk.channel.ChannelEvent;
import com.cyvano.sdk.common.ApiCallback;
import com.cyvano.sdk.common.HttpUtil;
import com.cyvano.sdk.common.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkPaySubmitUtils {

    private static SdkPaySubmitUtils mInstance;
    private Context mContext;
    /**
     * Package-visible so SdkPayActivity can set it from PayInfo's propId; empty until then.
     */
    protected String productId = "";
    private String cpOrderSn = "";
    /**
     * The last result passed in; retries rerun the check from this field, so a newer call made
     * before a retry fires changes which result that retry checks.
     */
    private String resultStr = "";

    public static SdkPaySubmitUtils getInstance() {
        if (mInstance == null) {
            synchronized (SdkPaySubmitUtils.class) {
                if (mInstance == null) {
                    mInstance = new SdkPaySubmitUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * A result without order.cpOrderSn, or any other failure while building the request, is caught
     * and printed, and then no check is sent.
     */
    public void doCheckOrderPayStat(Context context, String result, final int tryCnt) {
        mContext = context;
        resultStr = result;
        try {
            JSONObject payResult = new JSONObject(result);
            JSONObject order = payResult.getJSONObject("order");

            cpOrderSn = order.getString("cpOrderSn");

            JSONObject params = new JSONObject();
            params.put("cpOrderNo", cpOrderSn);
            params.put("ratio", "100");
            params.put("game", SdkConf.getInstance().getGameCode());

            String urlStr = SdkConf.getInstance().getApiHost() + "/v1/DnReport/appOrderReportV3";

            HttpUtil httpUtil = new HttpUtil();
            httpUtil.mPost(urlStr, params, new ApiCallback(){
                @Override
                public void onSuccess(String resultMsg) {
                    try {
                        JSONObject jdata = new JSONObject(resultMsg);
                        int code = jdata.getInt("code");

                        JSONObject jd = jdata.getJSONObject("d");
                        int reportStat = jd.getInt("reportStat");
                        boolean toRetry = jd.getBoolean("retry");
                        int amount = jd.getInt("amount");
                        int tryTime = tryCnt;
                        // Only code 1 is acted on; other codes are dropped without a log.
                        if (code == 1) {
                            // reportStat 2 with a positive amount is reported as paid; reportStat
                            // 0 with retry set is retried while tryCnt is below 5, so a check
                            // started at 0 can be retried with counts 1 through 5.
                            if (reportStat == 2 && amount > 0) {
                                JSONObject orderInfo = jd.getJSONObject("orderInfo");
                                reportPayEvent(amount, orderInfo);
                            } else if (reportStat == 0 && toRetry && tryTime < 5) {
                                tryTime++;
                                setRetryHandle(cpOrderSn, tryTime);
                            } else {
                                LogUtil.i("doCheckOrderPayStat | 不上报,cpOrderSn:"+cpOrderSn+",resultMsg:"+resultMsg);
                            }
                        }
                    }catch (JSONException e) {
                        LogUtil.e("doCheckOrderPayStat | 响应异常,result:"+resultMsg+",errMsg:"+e.getMessage());
                    }
                }

                @Override
                public void onFailure(String resultMsg,int resultCode) {
                    LogUtil.e("doCheckOrderPayStat,result:"+resultMsg);
                    // A transport failure counts the attempt before comparing: from tryCnt 0 the
                    // retries run with counts 1 to 4, and a call made with tryCnt 4 stops.
                    int tryTime = tryCnt;
                    tryTime++;
                    if (tryTime < 5) {
                        setRetryHandle(cpOrderSn, tryTime);
                    }
                }
            },true);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportPayEvent(int amount, JSONObject orderInfo) {
        try {
            // order_title and payment_type must both be present; a missing key is logged and no
            // event is sent.
            String propName = orderInfo.getString("order_title");
            String payType = orderInfo.getString("payment_type");
            String propCode = "";

            if(productId != null && !productId.isEmpty()) {
                propCode = productId;
            }

            LogUtil.i("reportPayEvent,amount:" + amount);

            ChannelEvent.getInstance().paySuccess(cpOrderSn, propName, productId, payType, amount);

        } catch (JSONException e) {
            LogUtil.e("reportPayEvent fail,errMsg:" + e.getMessage());
        }
    }

    private void setRetryHandle(final String cpOrderSn, final int tryCnt) {
        LogUtil.e("setRetryHandle");
        // Posting to the main looper lets a retry be scheduled from any thread; the delay is 15000
        // ms, which is 15 seconds.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("setRetryHandle doCheckOrderPayStat");
                doCheckOrderPayStat(mContext, resultStr, tryCnt);
            }
        }, 15000);
    }
}
