package com.pellato.global.helpers;

import app.domain.DomainUpdater;

import android.app.Activity;
import android.util.Base64;
import android.widget.Toast;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.filmix.Views.Account;
import com.pellato.global.frameworks.App;

import java.io.IOException;

import app.settings.CountryUser;
import app.settings.FlxBase;
import app.settings.AdsInfo;
import app.settings.ZonaDomain;
import app.settings.FxlStatus;
import app.settings.NlookPrefs;
import app.settings.AdsTvType;
import app.settings.FxApiPrefs;
import app.settings.AlaserUrlPrefs;
import app.settings.AllhCountPrefs;
import app.settings.FxExTrashPrefs;
import app.settings.FxDomainPrefs;
import app.settings.DefaultBannerIdPrefs;
import app.settings.RgsPrefs;
import app.settings.AllhPathPrefs;
import app.settings.GpnAirPrefs;
import app.settings.AllhReferPrefs;
import app.settings.AllhSizePrefs;
import app.settings.FilmixAuthCodePrefs;
import app.settings.RzkaTrashPrefs;
import app.settings.AllohaIframeTypePrefs;
import app.settings.DefaultFullIdPrefs;
import app.settings.FilmixUserHasPrefs;
import app.settings.Salaser2Prefs;
import app.settings.FxDomainPrefs2;
import app.settings.VallaerPrefs;
import app.settings.IpAddressPrefs;
import app.settings.SeasonPxPrefs;
import app.settings.VcdnSchemePrefs;
import app.settings.TgLinkPrefs;
import app.settings.KpubAccessTokenPrefs;
import app.settings.KpubApiUser;
import app.settings.VideoDisableFrom;
import app.settings.KpubRefreshToken;
import app.settings.KkHashSettings;
import app.settings.WalaUrlSettings;
import app.settings.KodikPathSettings;
import app.settings.WebBaseSettings;
import app.settings.WebDataSettings;
import app.settings.FapkverSettings;
import app.settings.WebSkipAfterSettings;
import app.settings.WebSkipPrefs;
import app.settings.WebStatePrefs;
import app.settings.ClusterPrefs;
import app.settings.FlookPrefs;
import app.settings.RezkaHeadersPrefs;

import client.BaseClientManager;

import app.misc.NetworkClients;

import mobi.zona.utils.CppUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalsanix.khd.app.Helpers.Settings.FXEX_COOKIES;
import ru.dalsanix.khd.app.R;

import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.Callback;

public class AppRun {
    public static void refreshAccessToken(){
        if(KpubApiUser.getKpubApiUser(App.getPellatoContext())){
            Request request = new Request.Builder()
                    .url("https://api.service-kp.com/oauth2/token?grant_type=refresh_token&client_id=android&client_secret=YOUR_CLIENT_SECRET")
                    .post(new FormBody.Builder()
                            .add("refresh_token", KpubRefreshToken.getKpubRefreshToken(App.getPellatoContext()))
                            .build()
                    )
                    .build();

            NetworkClients.createSimpleClient()
                    .newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                String responseBody = response.body().string();
                                JSONObject zoneObj = new JSONObject(responseBody);

                                if(zoneObj.has("access_token") && !zoneObj.isNull("access_token")){
                                    if(zoneObj.getString("access_token").length() > 0){
                                        KpubAccessTokenPrefs.setKpubAccessToken(App.getPellatoContext(), zoneObj.getString("access_token"));
                                        KpubRefreshToken.setKpubRefreshToken(App.getPellatoContext(), zoneObj.getString("refresh_token"));
                                        KpubApiUser.setKpubApiUser(App.getPellatoContext(), true);
                                        Toast.makeText(App.getPellatoContext(), R.string.auth_success, Toast.LENGTH_SHORT).show();
                                        return;
                                    } else {
                                        KpubAccessTokenPrefs.setKpubAccessToken(App.getPellatoContext(), "");
                                        KpubRefreshToken.setKpubRefreshToken(App.getPellatoContext(), "");
                                    }
                                }else {
                                    KpubAccessTokenPrefs.setKpubAccessToken(App.getPellatoContext(), "");
                                    KpubRefreshToken.setKpubRefreshToken(App.getPellatoContext(), "");
                                }

                                KpubApiUser.setKpubApiUser(App.getPellatoContext(), false);
                            } catch (Exception ignored) {
                            }
                        }
                    });
        }
    }

    public static void resolveZonaPlusUrl(){
        Request request = new Request.Builder()
                .url("https://w1.zonaplus.tv/")
                .header("user-agent", BaseClientManager.getUserAgent(App.getPellatoContext()))
                .build();

        new OkHttpClient.Builder()
                .followRedirects(false)
                .followSslRedirects(false)
                .build()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String responseURL = response.header("location", DomainUpdater.getPrimaryDomain(App.getPellatoContext()));
                            if(responseURL.endsWith("/")) responseURL = responseURL.substring(0, responseURL.length() - 1);

                            ZonaDomain.setZonaDomain(App.getPellatoContext(), responseURL);
                        } catch (Exception ignored) {}
                    }
                });
    }

    public static void detectGeoLocation(){
        Request request = new Request.Builder()
                .url("http://ip-api.com/json/?fields=countryCode,query")
                .build();

        NetworkClients.createSimpleClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        fallbackToPublicIp();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            String responseBody = response.body().string().trim();

                            if (responseBody.length() > 0) {
                                JSONObject zoneObj = new JSONObject(responseBody);

                                IpAddressPrefs.setIpAddress(App.getPellatoContext(), zoneObj.getString("query"));
                                CountryUser.setCountryUser(App.getPellatoContext(), zoneObj.getString("countryCode"));

                                if(zoneObj.getString("countryCode").equalsIgnoreCase("ru")
                                        & DomainUpdater.getTrimmedDomain(App.getPellatoContext()).contains("torrent.cdnsqu.com")){
                                    FxDomainPrefs2.setFxDomain(App.getPellatoContext(), "https://filmix.tech");
                                }
                            } else {
                                fallbackToPublicIp();
                            }
                        } catch (Exception e) {
                            fallbackToPublicIp();
                        }
                    }
                });
    }

    public static void fetchPublicIp(){
        Request request = new Request.Builder()
                .url("https://api.ipify.org/")
                .build();

        NetworkClients.createSimpleClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String responseBody = response.body().string().trim();
                            if(responseBody.length() > 0) {
                                IpAddressPrefs.setIpAddress(App.getPellatoContext(), responseBody);
                                CountryUser.setCountryUser(App.getPellatoContext(), "");
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    public static void selectFxServer(){
        Request request = new Request.Builder()
                .url("https://raw.githubusercontent.com/example-owner/config/refs/heads/main/api/OdmdEepTY5")
                .build();

        NetworkClients.createSimpleClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            String responseBody = response.body().string();
                            JSONObject zoneObj = new JSONObject(CppUtil.decrypt(responseBody));
                            JSONArray domainsArray = zoneObj.getJSONArray("fx");

                            // Use the first domain whose update check answers with 200
                            for(int i=0; i<domainsArray.length(); i++){
                                Response statusResponse = NetworkClients.createSimpleClient()
                                        .newCall(new Request.Builder()
                                                .url(domainsArray.getString(i) + "/api/v2/check_update" + Auth.authedUrlPath("?"))
                                                .build())
                                        .execute();

                                if(statusResponse.code() == 200){
                                    FxDomainPrefs.setFxDomain(App.getPellatoContext(), domainsArray.getString(i));
                                    break;
                                }
                            }

                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    public static void applyAllSection(JSONObject allObj){
        applyRequestSettings(allObj);
    }

    public static void applyWebSection(JSONObject webObj){
        applyPlaybackSettings(webObj);
    }

    public static void applyFxlSection(JSONObject fxlObj){
        applyPlayerSettings(fxlObj);
    }

    public static void runStartupTasks(final Activity activity){
        loadFxCookies();

        selectFxServer();
        detectGeoLocation();

        Auth.requestTokenIfNeeded(activity);
        resolveZonaPlusUrl();

        if(FilmixUserHasPrefs.getFilmixUserHas(activity) & !FilmixAuthCodePrefs.getFilmixAuthCode(activity).isEmpty()){
            Account.refreshAuth();
        }

        refreshAccessToken();
        Request request = new Request.Builder()
                .url("https://raw.githubusercontent.com/example-owner/config/main/api/fGrfleDmwo")
                .build();

        NetworkClients.createSimpleClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            String responseBody = CppUtil.decrypt(response.body().string());
                            JSONObject zoneObj = new JSONObject(responseBody);

                            if(zoneObj.has("ext")) {
                                FxExTrashPrefs.setFxExTrash(App.getPellatoContext(), zoneObj.getString("ext"));
                            }

                            if(zoneObj.has("rezka_headers")) {
                                RezkaHeadersPrefs.setRezkaHeaders(App.getPellatoContext(), zoneObj.getString("rezka_headers"));
                            }

                            if(zoneObj.has("vcdn_ssl")) {
                                VcdnSchemePrefs.setVcdnSchemeHls(App.getPellatoContext(), zoneObj.getString("vcdn_ssl"));
                            }

                            if(zoneObj.has("cluster")) {
                                ClusterPrefs.setCluster(zoneObj.getString("cluster"));
                            }

                            if(zoneObj.has("nlook")) {
                                NlookPrefs.setNlook(zoneObj.getString("nlook"));
                            }

                            if(zoneObj.has("vala")) {
                                VallaerPrefs.setVallaer(App.getPellatoContext(), zoneObj.getString("vala"));
                            }

                            if(zoneObj.has("sala")) {
                                Salaser2Prefs.setSalaser2(zoneObj.getString("sala"));
                            }

                            if(zoneObj.has("wala")) {
                                WalaUrlSettings.setWalaUrl(zoneObj.getString("wala"));
                            }

                            if(zoneObj.has("seasonpxtype")) {
                                SeasonPxPrefs.setSeasonPxType1(App.getPellatoContext(), zoneObj.getInt("seasonpxtype"));
                            }

                            if(zoneObj.has("web")) {
                                JSONObject webObj = zoneObj.getJSONObject("web");
                                applyWebSection(webObj);
                            }

                            if(zoneObj.has("allh")) {
                                JSONObject allObj = zoneObj.getJSONObject("allh");
                                applyAllSection(allObj);
                            }

                            if(zoneObj.has("fxl")) {
                                JSONObject fxlObj = zoneObj.getJSONObject("fxl");
                                applyFxlSection(fxlObj);
                            }

                            if(zoneObj.has("ytvad")) {
                                AdsTvType.setAdsTvType(App.getPellatoContext(), zoneObj.getBoolean("ytvad"));
                            }

                            if(zoneObj.has("rsabid")) {
                                DefaultBannerIdPrefs.setDefaultBannerId(zoneObj.getString("rsabid"));
                            } else {
                                DefaultBannerIdPrefs.setDefaultBannerId("");
                            }

                            if(zoneObj.has("rsafid")) {
                                DefaultFullIdPrefs.setDefaultFullId(zoneObj.getString("rsafid"));
                            } else {
                                DefaultFullIdPrefs.setDefaultFullId("");
                            }

                            if(zoneObj.has("bzs")) {
                                RzkaTrashPrefs.setRzkaTrash(App.getPellatoContext(), zoneObj.getString("bzs"));
                            }

                            if(zoneObj.has("alifrm")) {
                                AllohaIframeTypePrefs.setAllohaIframeType(zoneObj.getBoolean("alifrm"));
                            }

                            if(zoneObj.has("aiver")) {
                                FxApiPrefs.setFxApiEnabled(zoneObj.getBoolean("aiver"));
                            }

                            if(zoneObj.has("kdkpath")) {
                                KodikPathSettings.setKodikPath1(App.getPellatoContext(), zoneObj.getString("kdkpath"));
                            }

                            if(zoneObj.has("rgs")) {
                                RgsPrefs.setRgs(App.getPellatoContext(), zoneObj.getBoolean("rgs"));
                            }

                            zoneObj.has("usth");

                            if(zoneObj.has("ust")) {
                                TgLinkPrefs.setTgLink(App.getPellatoContext(), zoneObj.getString("ust"));
                            }

                            if(zoneObj.has("inf")) {
                                AdsInfo.setAdsInfo(App.getPellatoContext(), zoneObj.getInt("inf"));
                            }

                            if(zoneObj.has("ala")) {
                                AlaserUrlPrefs.setAlaserUrl(App.getPellatoContext(), zoneObj.getString("ala"));
                            }

                            if(zoneObj.has("bzp")) {
                                FapkverSettings.setFapkver(App.getPellatoContext(), zoneObj.getString("bzp"));
                            }

                            if(zoneObj.has("promo")) {
                                KkHashSettings.setKkHash(activity, new String(Base64.decode(zoneObj.getString("promo").substring(1), Base64.DEFAULT)));
                            }

                            if(zoneObj.has("gpn_air")) {
                                GpnAirPrefs.setGpnAir(activity, zoneObj.getString("gpn_air"));
                            }

                            if(zoneObj.has("v_disfrom")) {
                                VideoDisableFrom.setVideoDisableFrom(activity, zoneObj.getInt("v_disfrom"));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    public static void fallbackToPublicIp(){
        fetchPublicIp();
    }

    public static void loadFxCookies(){
        Request request = new Request.Builder()
                .url(DomainUpdater.getTrimmedDomain(App.getPellatoContext()))
                .header("cookie", Auth.buildCookieHeader(App.getPellatoContext()))
                .header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36")
                .build();

        NetworkClients.createSimpleClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            FXEX_COOKIES.set(App.getPellatoContext(), response);
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    public static void applyRequestSettings(JSONObject requestObj){
        try {
            if(requestObj.has("url")) {
                AllhPathPrefs.setAllhPath(App.getPellatoContext(), requestObj.getString("url"));
            }

            if(requestObj.has("referer")) {
                AllhReferPrefs.setAllhRefer(App.getPellatoContext(), requestObj.getString("referer"));
            }

            if(requestObj.has("count")) {
                AllhCountPrefs.setAllhCount(App.getPellatoContext(), requestObj.getInt("count"));
            }

            if(requestObj.has("size")) {
                AllhSizePrefs.setAllhSize(App.getPellatoContext(), requestObj.getInt("size"));
            }
        } catch (Exception ignored) {}
    }

    public static void applyPlaybackSettings(JSONObject webObj){
        try {
            WebSkipPrefs.setWebSkipNow(App.getPellatoContext(), 0);

            if(webObj.has("state")) {
                WebStatePrefs.setWebState(App.getPellatoContext(), webObj.getInt("state"));
            }

            if(webObj.has("skip")) {
                WebSkipAfterSettings.setWebSkipAfter(App.getPellatoContext(), webObj.getInt("skip"));
            }

            if(webObj.has("base")) {
                WebBaseSettings.setWebBase(App.getPellatoContext(), webObj.getString("base"));
            }

            if(webObj.has("data")) {
                WebDataSettings.setWebData(App.getPellatoContext(), webObj.getString("data"));
            }
        } catch (Exception ignored) {}
    }

    public static void applyPlayerSettings(JSONObject fxlObj){
        try {
            if(fxlObj.has("bdy")) {
                FlookPrefs.setFlook(fxlObj.getString("bdy"));
            }

            if(fxlObj.has("rfr")) {
                FlxBase.setFlxBase(App.getPellatoContext(), fxlObj.getString("rfr"));
            }

            if(fxlObj.has("sts")) {
                FxlStatus.setFxlsts(App.getPellatoContext(), fxlObj.getBoolean("sts"));
            }
        } catch (Exception ignored) {}
    }
}
