/*
 * Hosts a PbWebView page for the trade stock-more page id and forwards trade data from
 * PbJYDataManager into the page's JavaScript. onPreCreated binds the view and builds a PbEngine
 * whose owner and receiver are both this page id. It exposes the engine to scripts as pbE, then
 * loads the intent's url after passing it through engine.parseUrl. messageHandler is registered
 * with PbJYDataManager while the activity is resumed and removed on pause. It packs bundle fields
 * into a PbDataMap, serializes it to JSON and calls the page's callback function with it.
 */
package com.galrero.pbmobile.trade;

import json.data.model.PbDataMap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbDialogBuilder;
import com.galrero.pbmobile.customui.PbMessageHandler;
import com.galrero.pbmobile.customui.PbWebChromeClient;
import com.galrero.pbmobile.helper.PbActivityHelper;
import com.galrero.pbmobile.jsbridge.PbJsCallbackHelper;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import com.galrero.uimanager.uidefine.PbUIPageDef;

public class PbTradeMoreActivity extends PbBaseActivity {

    private PbWebView webView;
    private PbEngine engine;
    private String url;

    /**
     * Makes the first onResume skip the reload, because the initial load is already posted from
     * onPreCreated; every later resume reloads the page.
     */
    private boolean firstResume = true;
    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_public_webview_activity);
        PbActivityHelper helper = new PbActivityHelper(this);
        helper.init();
        initViews();
        initEngine();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Owner and receiver are applied to the engine again on every resume, using the ids set in
        // initEngine.
        engine.setOwnerAndReceiver(mOwner,mReceiver);
        webView.onPageShow();
        if (!firstResume) {
            webView.reload();
        }
        firstResume = false;
        // Registered here and set back to null in onPause, so messages reach this page only
        // between resume and pause.
        PbJYDataManager.getInstance().setHandler(messageHandler);
    }


    @Override
    public void onPause() {
        super.onPause();
        webView.onPageHide();
        PbJYDataManager.getInstance().setHandler(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Child views are removed before the web view is destroyed.
            webView.removeAllViews();
            webView.destroy();
        }
    }

    private void initViews() {
        webView = findViewById(R.id.pbwv);
        mPageId = PbUIPageDef.PBPAGE_ID_TRADE_STOCK_MORE;
        mHandler = messageHandler;
    }

    private void initEngine() {
        mOwner = PbUIPageDef.PBPAGE_ID_TRADE_STOCK_MORE;
        mReceiver = PbUIPageDef.PBPAGE_ID_TRADE_STOCK_MORE;
        engine = new PbEngine(mOwner,mReceiver,messageHandler);
        // Page scripts reach the engine under the name pbE.
        webView.addJsBridge(engine, "pbE");
        webView.setWebChromeClient(new PbWebChromeClient(this));

        loadPageUrl();
    }

    private void loadPageUrl() {
        url = getIntent().getStringExtra("url");
        final String finalUrl = engine.parseUrl(url);
        // The load runs from the view's message queue 50 ms later, after onPreCreated has
        // returned.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(finalUrl);
            }
        }, 50);
    }


    public boolean canGoBack(){
        return webView != null && webView.canGoBack();
    }

    public void goBack(){
        if(webView != null){
            webView.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // When the web view has history, the back key steps back in it and consumes the event.
        // Only on the first page does the key reach the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            result = true;
        }else{
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    //开始的时候注册  结束的时候反注销
    PbMessageHandler messageHandler = new PbMessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            int fun, size, requestNO, reservId, moduleId, isLastPack;
            long errorCode;
            Bundle bundle = msg.getData();
            // Messages with no bundle, or not owned by this page, are dropped before any field is
            // read.
            if (bundle == null){
                return;
            }


            if (!isOwnMessage(msg)){
                return;
            }

            // Bundle.getInt gives 0 for a missing key, and getSerializable gives null, so absent
            // fields go to the page as 0 or null.
            moduleId = bundle.getInt("moduleId");
            reservId = bundle.getInt("reservId");
            fun = bundle.getInt("functionNO");
            size = bundle.getInt("size");
            PbDataMap jData = (PbDataMap)bundle.getSerializable("jData");
            switch (msg.what){
                // For 1000 the JSON also carries requestNO, errorCode and isLastPack. All eight
                // fields become one object passed to callback.
                case 1000:{
                    requestNO = bundle.getInt("requestNO");
                    errorCode = bundle.getLong("errorCode");
                    isLastPack = bundle.getInt("isLastPack");

                    PbDataMap dataMap = new PbDataMap();
                    dataMap.put("moduleId", moduleId);
                    dataMap.put("reservId", reservId);
                    dataMap.put("requestNO", requestNO);
                    dataMap.put("functionNO", fun);
                    dataMap.put("errorCode", errorCode);
                    dataMap.put("isLastPack", isLastPack);
                    dataMap.put("size", size);
                    dataMap.put("jData", jData);
                    String resultString = dataMap.toJSONString();

                    PbJsCallbackHelper.callJsFunction(webView, "callback", resultString);

                }
                break;
                case 1002:{
                    // For 1002, only module 90000 with function 10, and module 90002 with function
                    // 56004, 56005, 56006 or 56014, are forwarded to the page; other modules and
                    // functions are dropped.
                    if (moduleId == 90000){

                        if (fun == 10){

                            PbDataMap dataMap = new PbDataMap();
                            dataMap.put("moduleId", moduleId);
                            dataMap.put("reservId", reservId);
                            dataMap.put("functionNO", fun);
                            dataMap.put("size", size);
                            dataMap.put("jData", jData);
                            String resultString = dataMap.toJSONString();
                            PbJsCallbackHelper.callJsFunction(webView, "callback", resultString);
                        }
                    }else if (moduleId == 90002){
                        if (fun == 56004 ||
                                fun == 56005 ||
                                fun == 56006 ||
                                fun == 56014){

                            PbDataMap dataMap = new PbDataMap();
                            dataMap.put("moduleId", moduleId);
                            dataMap.put("reservId", reservId);
                            dataMap.put("functionNO", fun);
                            dataMap.put("size", size);
                            dataMap.put("jData", jData);
                            String resultString = dataMap.toJSONString();
                            PbJsCallbackHelper.callJsFunction(webView, "callback", resultString);

                            // A 56005 push also goes to processPopWindow with its reservId, after
                            // the page has been called.
                            if (fun == 56005){
                                processPopWindow(jData,reservId);
                            }

                        }else if (fun == 56003 ||fun == 6091){

                            // Functions 56003 and 6091 are not sent to the page; they only go to
                            // processPushNoticeDialog.
                            processPushNoticeDialog(jData);
                        }
                    }
                }
                break;

                case 504:{
                    // For 504, a dialog that cannot be cancelled is shown. Its single button opens
                    // the trade login page through PbUIManager, and this activity is not finished
                    // here.
                    new PbDialogBuilder(PbTradeMoreActivity.this)
                            .builder()
                            .setTitle("提示")
                            .setMessage("在线时间超时，请重新登录")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    PbUICommand execCommand = new PbUICommand(PbUIPageDef.PBPAGE_ID_TRADE_LOGIN, PbTradeMoreActivity.this, intent,
                                            true);
                                    PbUIManager.getInstance().execUICommand(execCommand);
                                }
                            })
                            .show();
                }
                break;
            }

        }
    };
}
