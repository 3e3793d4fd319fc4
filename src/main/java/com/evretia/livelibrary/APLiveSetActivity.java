/*
 * Collects Wi-Fi credentials, a live title and a platform choice, prefilled from SPUtils storage,
 * then obtains a live stream ingest address and shows it, together with the typed SSID and
 * password, as a QR code in a dialog. PlatformType, set by initView and choosePlatform, picks the
 * path in getStreamAddress: 0 posts a live video through the Facebook Graph API, and any other
 * value runs MakeRequestTask against the YouTube Data API. Both paths return their results to the
 * main thread through a Handler, then call saveData and showConnectTips. After handing over the
 * address, the YouTube task keeps polling until the stream is active, moves the broadcast to
 * testing and then to live, and offers to share the watch link. onDestroy cancels that task.
 */
package com.evretia.livelibrary;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.YouTubeScopes;
import com.google.api.services.youtube.model.CdnSettings;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.IngestionInfo;
import com.google.api.services.youtube.model.LiveBroadcast;
import com.google.api.services.youtube.model.LiveBroadcastContentDetails;
import com.google.api.services.youtube.model.LiveBroadcastListResponse;
import com.google.api.services.youtube.model.LiveBroadcastSnippet;
import com.google.api.services.youtube.model.LiveBroadcastStatus;
import com.google.api.services.youtube.model.LiveStream;
import com.google.api.services.youtube.model.LiveStreamListResponse;
import com.google.api.services.youtube.model.LiveStreamSnippet;
import com.google.zxing.WriterException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One onClick serves the back icon, the configure text, the platform row and the fetch button, all
 * registered in bindView.
 */
public class APLiveSetActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * View references stay null until bindView runs in onCreate, so nothing may touch them
     * earlier.
     */
    ImageView ivBackSet;
    TextView configure;
    RelativeLayout tableLineSet;
    TextView titleTextSsid;
    EditText editSsid;
    RelativeLayout lineSsid;
    TextView titleTextPassword;
    EditText editPassword;
    RelativeLayout linePassword;
    TextView titleTextChoosePlatform;
    TextView choose;
    RelativeLayout lineLivePlatform;
    RelativeLayout lineChoosePlatform;
    TextView titleTextLiveTitle;
    EditText editLiveTitle;
    RelativeLayout lineLiveTitle;
    TextView titleTextStreamAddress;
    Button fetchStreamAddress;
    RelativeLayout lineStreamAddress;
    ProgressBar waiteProgress;
    /**
     * These are read once in initView and used only to fill the form. saveData writes the form's
     * current text to storage, not these fields.
     */
    private String WiFi_SSID;
    private String WiFi_PASSWORD;
    private String LiveTitle;
    private String LivePlatform;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before bindView, because findViewById only finds views of the
        // layout already set. bindView must in turn precede initView, which writes into those
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aplive_set);
        bindView();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The YouTube task's waits for the stream and the broadcast end with the screen.
        if (task != null) {
            // Passing true interrupts the background thread, so a Thread.sleep in a polling loop
            // ends at once and the loop then sees isCancelled(). task stays null if the YouTube
            // path was never started.
            task.cancel(true);
        }
    }

    private void bindView() {
        ivBackSet = (ImageView) findViewById(R.id.iv_back_set);
        configure = (TextView) findViewById(R.id.configure);
        tableLineSet = (RelativeLayout) findViewById(R.id.table_line_set);
        titleTextSsid = (TextView) findViewById(R.id.title_text_ssid);
        editSsid = (EditText) findViewById(R.id.edit_ssid);
        lineSsid = (RelativeLayout) findViewById(R.id.line_ssid);
        titleTextPassword = (TextView) findViewById(R.id.title_text_password);
        editPassword = (EditText) findViewById(R.id.edit_password);
        linePassword = (RelativeLayout) findViewById(R.id.line_password);
        titleTextChoosePlatform = (TextView) findViewById(R.id.title_text_choose_platform);
        choose = (TextView) findViewById(R.id.choose);
        lineLivePlatform = (RelativeLayout) findViewById(R.id.line_live_platform);
        lineChoosePlatform = (RelativeLayout) findViewById(R.id.line_choose_platform);
        titleTextLiveTitle = (TextView) findViewById(R.id.title_text_live_title);
        editLiveTitle = (EditText) findViewById(R.id.edit_live_title);
        lineLiveTitle = (RelativeLayout) findViewById(R.id.line_live_title);
        titleTextStreamAddress = (TextView) findViewById(R.id.title_text_stream_address);
        fetchStreamAddress = (Button) findViewById(R.id.fetch_stream_address);
        lineStreamAddress = (RelativeLayout) findViewById(R.id.line_stream_address);
        waiteProgress = (ProgressBar) findViewById(R.id.waite_progress);

        // Each of these four listeners is the activity itself, so every click ends in onClick,
        // which tells the views apart by id.
        ivBackSet.setOnClickListener(this);
        configure.setOnClickListener(this);
        lineChoosePlatform.setOnClickListener(this);
        fetchStreamAddress.setOnClickListener(this);
    }

    private void initView(){
        WiFi_SSID=SPUtils.getInstance().getData("wifi_ssid",APLiveSetActivity.this);
        WiFi_PASSWORD=SPUtils.getInstance().getData("wifi_password",APLiveSetActivity.this);
        LiveTitle=SPUtils.getInstance().getData("live_title",APLiveSetActivity.this);
        LivePlatform=SPUtils.getInstance().getData("live_platform",APLiveSetActivity.this);
        // The form is filled only when all four stored values exist. If any one is missing,
        // nothing is filled and PlatformType keeps its default of 0.
        if (WiFi_SSID!=null&&WiFi_PASSWORD!=null&&LiveTitle!=null&&LivePlatform!=null){
            editSsid.setText(WiFi_SSID);
            editPassword.setText(WiFi_PASSWORD);
            editLiveTitle.setText(LiveTitle);
            choose.setText(LivePlatform);
            // The platform is recovered by comparing the stored label with the current string
            // resources. A stored label matching neither leaves PlatformType unchanged. For
            // example, a stored label equal to R.string.live_Youtube gives PlatformType 1.
            if (LivePlatform.equals(getResources().getString(R.string.live_fb))){
                PlatformType=0;
            }else if (LivePlatform.equals(getResources().getString(R.string.live_Youtube))){
                PlatformType=1;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back_set) {
            finish();
        } else if (id == R.id.configure) {
            // Checks run in the order SSID, password, title. The first empty field shows its toast
            // and nothing further happens. The fetch button below calls getStreamAddress with no
            // checks at all.
            if (TextUtils.isEmpty(editSsid.getText().toString())){
                Toast.makeText(APLiveSetActivity.this,R.string.input_wifi_ssid,Toast.LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(editPassword.getText().toString())){
                Toast.makeText(APLiveSetActivity.this,R.string.input_wifi_psw,Toast.LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(editLiveTitle.getText().toString())){
                Toast.makeText(APLiveSetActivity.this,R.string.input_title,Toast.LENGTH_SHORT).show();
            }else {
                getStreamAddress();
            }
        } else if (id == R.id.line_choose_platform) {
            choosePlatform();
        } else if (id == R.id.fetch_stream_address) {
            getStreamAddress();
        }
    }

    /**
     * 0 selects Facebook. Every other value selects YouTube, since getStreamAddress tests only for
     * 0.
     */
    private int PlatformType=0;
    private void getStreamAddress() {
        // The stored account id acts as the sign that authorization happened. When it is null,
        // only a toast appears and the progress bar is not shown.
        if (PlatformType==0){
            String facebook_uid = SPUtils.getInstance().getData("facebook_uid", APLiveSetActivity.this);
            if (facebook_uid==null){
                Toast.makeText(APLiveSetActivity.this,"还没有授权！",Toast.LENGTH_SHORT).show();
            }else{
                // The progress bar shown here is hidden again by showConnectTips, by the failure
                // case of facebookResultHandler, by the YouTube handler, or by onCancelled.
                waiteProgress.setVisibility(View.VISIBLE);
                startFacebookLive(facebook_uid);
            }
        }else{
            String youtube_name = SPUtils.getInstance().getData("youtube_name", APLiveSetActivity.this);
            if (youtube_name==null){
                Toast.makeText(APLiveSetActivity.this,"还没有授权！",Toast.LENGTH_SHORT).show();
            }else{
                waiteProgress.setVisibility(View.VISIBLE);
                startYoutubeLive(youtube_name);
            }

        }

    }

    /**
     * This runs only from the two success paths, so a failed request leaves the stored SSID,
     * password and title as they were. The platform label is stored earlier as well, by
     * choosePlatform.
     */
    private void saveData() {
        SPUtils.getInstance().putData("wifi_ssid",editSsid.getText().toString(),APLiveSetActivity.this);
        SPUtils.getInstance().putData("wifi_password",editPassword.getText().toString(),APLiveSetActivity.this);
        SPUtils.getInstance().putData("live_platform",choose.getText().toString(),APLiveSetActivity.this);
        SPUtils.getInstance().putData("live_title",editLiveTitle.getText().toString(),APLiveSetActivity.this);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. what 0 means failure, and what 1 carries an FBResponse under the key
     * "response".
     */
    @SuppressLint("HandlerLeak")
    private Handler facebookResultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    waiteProgress.setVisibility(View.GONE);
                    Toast.makeText(APLiveSetActivity.this,"解析失败",Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Bundle data = msg.getData();
                    FBResponse response= (FBResponse) data.getSerializable("response");
                    saveData();
                    // The EditTexts are read when the message is handled, not when the request was
                    // sent, so edits made while waiting end up in the QR code.
                    QRSign qrSign=new QRSign(editSsid.getText().toString(),editPassword.getText().toString(),response.getStream_url());
                    String sign=qrSign.getSign();

                    showConnectTips(sign);
                    break;
                default:
                    break;
            }
        }
    };

    private void startYoutubeLive(String youtube_name) {
        // Initialize credentials and service object.
        mCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());
        // The stored youtube_name is the account name, and the app's package name is the account
        // type.
        mCredential.setSelectedAccount(new Account(youtube_name,getPackageName()));
        // An AsyncTask runs only once, so each request needs a new task. The field then points to
        // the latest task, which is the one onDestroy cancels.
        task=new MakeRequestTask(mCredential);
        task.setYoutubeStreamAddressCallBackListener(new YoutubeStreamAddressCallBackListener() {
            @Override
            public void getStreamAddressResult(String address) {
                // This is called from the task's main-looper handler (what 0), so the UI work here
                // runs on the main thread while the task goes on polling in the background.
                saveData();
                QRSign qrSign=new QRSign(editSsid.getText().toString(),editPassword.getText().toString(),address);
                String sign=qrSign.getSign();

                showConnectTips(sign);
            }
        });
        task.execute();
    }

    private void startFacebookLive(String facebook_uid) {
        // Throws NumberFormatException if the stored uid is not a decimal number. With uid 123 the
        // path becomes "/123/live_videos?privacy=…" with privacy set to EVERYONE.
        long uid = Long.parseLong(facebook_uid);
        Bundle bundle = new Bundle();
        // A POST with an empty parameter bundle, sent with whatever access token the Facebook SDK
        // currently holds.
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                String.format("/%d/live_videos?privacy={\"value\":\"EVERYONE\"}", uid),
                bundle,
                HttpMethod.POST,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Log.d("tagyxq", "onCompleted:  ---------------------   ");
                        // Success is judged from the text form of the response containing
                        // "responseCode: 200". Any other response, including errors, sends message
                        // 0.
                        if (response.toString().contains("responseCode: 200")){
                            JsonPariseUtils jsonPariseUtils = JsonPariseUtils.getInstance(APLiveSetActivity.this);
                            // A null result from the parser is treated as failure, just like a
                            // non-200 response.
                            FBResponse fbResponse = jsonPariseUtils.pariseJson(response.getJSONObject());
                            if (fbResponse==null){
                                Log.d("tagyxq", "onCompleted:  ---------------------1   " );
                                // Results go through facebookResultHandler so the Toast and the
                                // dialog are shown on the thread that created the handler, which
                                // is the activity's thread, not inside the Graph callback.
                                facebookResultHandler.sendEmptyMessage(0);
                            }else {
                                Log.d("tagyxq", "onCompleted:  ---------------------2   " );
                                Bundle data = new Bundle();
                                // The result travels as a Serializable, so FBResponse must stay
                                // Serializable for the cast in facebookResultHandler to work.
                                data.putSerializable("response",fbResponse);
                                Message message = new Message();
                                message.setData(data);
                                message.what=1;
                                facebookResultHandler.sendMessage(message);
                            }
                        }else {
                            facebookResultHandler.sendEmptyMessage(0);
                        }
                    }
                }
        );
        // Returns at once. onCompleted runs later, and only through the handler does it reach the
        // UI.
        request.executeAsync();
    }

    private void choosePlatform() {
        AlertDialog.Builder builder=new AlertDialog.Builder(APLiveSetActivity.this);
        // The dialog's layout provides one text option for each platform.
        View view = View.inflate(APLiveSetActivity.this, R.layout.layout_live_platform, null);
        builder.setView(view);
        builder.setCancelable(true);
        builder.create();
        // builder.show() both creates and shows the dialog. The returned Dialog is kept so that
        // each option can dismiss it.
        Dialog dialog = builder.show();

        TextView live_facebook_text= (TextView) view.findViewById(R.id.live_facebook_text);
        TextView live_youtube_text= (TextView) view.findViewById(R.id.live_youtube_text);

        // Each option dismisses the dialog, sets the label, sets PlatformType and stores
        // live_platform straight away, without waiting for a successful request. Closing the
        // dialog without a choice changes nothing.
        live_facebook_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                choose.setText(getResources().getString(R.string.live_fb));
                PlatformType=0;
                SPUtils.getInstance().putData("live_platform",getResources().getString(R.string.live_fb),APLiveSetActivity.this);
            }
        });

        live_youtube_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                choose.setText(getResources().getString(R.string.live_Youtube));
                PlatformType=1;
                SPUtils.getInstance().putData("live_platform",getResources().getString(R.string.live_Youtube),APLiveSetActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * The dialog offers the user Play Services' own resolution, and REQUEST_GOOGLE_PLAY_SERVICES
     * is the request code that resolution reports back under.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(int connectionStatusCode) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        Dialog dialog = apiAvailability.getErrorDialog(
                APLiveSetActivity.this,
                connectionStatusCode,
                REQUEST_GOOGLE_PLAY_SERVICES);
        dialog.show();
    }

    /**
     * 为了连接显示连接WIFI的二维码
     *
     */
    private void showConnectTips(String sign) {
        // The progress bar is hidden first, so it is already gone when the QR dialog appears. If
        // encoding throws WriterException, only a stack trace is printed and no dialog is shown.
        waiteProgress.setVisibility(View.GONE);
        Log.d("172678676", "showConnectTips:  -----------------------    ");
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(APLiveSetActivity.this);
        View localView = View.inflate(APLiveSetActivity.this, R.layout.qr_code, null);
        localBuilder.setView(localView);
        localBuilder.setCancelable(true);
        ImageView imageViewQR = (ImageView) localView.findViewById(R.id.image_qr);
        Log.d("12321546213", "showConnectTips:  -------------------------    ");
        try {
            // sign is the QRSign string that packs the SSID, the password and the stream address
            // together.
            Bitmap bar = EncodingHandler.createQRCode(sign, 900);
            imageViewQR.setImageBitmap(bar);
            localBuilder.create();
            localBuilder.show();
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until startYoutubeLive first runs, which is why onDestroy checks for it.
     */
    private MakeRequestTask task;

    private GoogleAccountCredential mCredential;
    /**
     * These scopes go to GoogleAccountCredential.usingOAuth2. A token for this account must grant
     * them, or the calls throw UserRecoverableAuthIOException, which onCancelled handles.
     */
    private static final String[] SCOPES = {YouTubeScopes.YOUTUBE,
            YouTubeScopes.YOUTUBE_FORCE_SSL,
            "https://www.googleapis.com/auth/youtubepartner",
            "https://www.googleapis.com/auth/youtubepartner-channel-audit",
            YouTubeScopes.YOUTUBE_FORCE_SSL,
            YouTubeScopes.YOUTUBE_UPLOAD,
    };
    /**
     * The request code used when onCancelled launches the consent screen from
     * UserRecoverableAuthIOException.
     */
    private final int REQUEST_AUTHORIZATION = 1001;
    private final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;

    /**
     * Being an inner class, the task reaches the activity's views, dialogs and helpers directly.
     * Background work reports to the UI only through handler: what 0 means the address is ready, 1
     * shows the progress bar, 2 offers the share dialog and 3 hides the progress bar.
     */
    private class MakeRequestTask extends AsyncTask<Void, Void, List<String>> {
        /**
         * Written on the background thread before message 0 is sent and read by the handler when
         * that message arrives, so message delivery orders the write before the read.
         */
        private String push_addr;
        private com.google.api.services.youtube.YouTube youTube = null;
        /**
         * Set just before cancel(true), so that onCancelled, which runs instead of onPostExecute,
         * can decide which dialog or toast to show.
         */
        private Exception mLastError = null;

        MakeRequestTask(GoogleAccountCredential credential) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            // The root URL comes from the system property youtube.root.url when it is set, and
            // otherwise from the library's default.
            youTube = new com.google.api.services.youtube.YouTube.Builder(transport, jsonFactory,
                    credential).setApplicationName("VF Cam").setRootUrl(System.getProperty("youtube.root.url", YouTube.DEFAULT_ROOT_URL)).build();
        }
        private YoutubeStreamAddressCallBackListener youtubeStreamAddressCallBackListener;

        public void setYoutubeStreamAddressCallBackListener(YoutubeStreamAddressCallBackListener youtubeStreamAddressCallBackListener) {
            this.youtubeStreamAddressCallBackListener = youtubeStreamAddressCallBackListener;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            // Any exception, including IOException from a request, is caught here. The task is
            // then cancelled and returns null, so the error is handled in onCancelled.
            try {
                return getDataFromApi();
            } catch (Exception e) {
                mLastError = e;
                cancel(true);
                return null;
            }
        }

        /**
         * The handler is bound to the main looper explicitly because messages are sent from
         * doInBackground's thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case 0:
                        // The progress bar is hidden only if it is visible. The listener then
                        // builds the QR dialog, while the background thread goes on waiting for
                        // the stream.
                        if (waiteProgress.getVisibility() == View.VISIBLE) {
                            waiteProgress.setVisibility(View.INVISIBLE);
                        }
                        if (youtubeStreamAddressCallBackListener!=null){
                            youtubeStreamAddressCallBackListener.getStreamAddressResult(push_addr);
                        }
                        break;
                    case 1:
                        waiteProgress.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        waiteProgress.setVisibility(View.INVISIBLE);
                        Bundle data = msg.getData();
                        String share_address = data.getString("share_address");
                        shareYoutubeAddress(share_address);
                        break;
                    case 3:
                        waiteProgress.setVisibility(View.INVISIBLE);
                        break;

                    default:
                        break;
                }
            }

        };

        private void shareYoutubeAddress(final String youtubeAddress) {
            // The title comes from resources, and ShareUtil.shareText sends it together with the
            // watch URL.
            final String title = APLiveSetActivity.this.getResources().getString(R.string.share_title_text);
            AlertDialog.Builder builder = new AlertDialog.Builder(APLiveSetActivity.this);
            builder.setMessage(R.string.share_title);
            // The button marked with the OK label shares the address. The one marked with the "no"
            // label only closes the dialog.
            builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ShareUtil.shareText(APLiveSetActivity.this,youtubeAddress,title);
                }
            });
            builder.setPositiveButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The dialog cannot be cancelled, so one of the two buttons has to be pressed.
            builder.setCancelable(false);
            builder.show();
        }


        /**
         * The calls run in a fixed order: insert a broadcast, insert a stream, bind them, send the
         * ingest address, wait for the stream to become active, move to testing, wait for testing,
         * then move to live. Each step needs an id or status from the step before, so they cannot
         * be reordered.
         */
        private List<String> getDataFromApi() throws IOException {
            List<String> eventHistory = new ArrayList<String>();
            YouTube.Channels.List channelRequest = youTube.channels().list(
                    "snippet,contentDetails,statistics");
            // If the list has items, a summary line about the first channel is added to the
            // returned list.
            channelRequest.setForUsername("GoogleDevelopers");
            ChannelListResponse response = channelRequest.execute();
            List<Channel> channels = response.getItems();

            if (channels != null) {
                Channel channel = channels.get(0);

                eventHistory.add("This channel's ID is " + channel.getId() + ". "
                        + "Its title is '"
                        + channel.getSnippet().getTitle()
                        + ", and it has "
                        + channel.getStatistics().getViewCount() + " views.");
            }

            // 创建一个直播间，给它命名和制定计划发布时间
            LiveBroadcastSnippet broadcastSnippet = new LiveBroadcastSnippet();
            String liveTitle = editLiveTitle.getText().toString();
            broadcastSnippet.setTitle(liveTitle);

            long currentTimeMillis = System.currentTimeMillis();
            broadcastSnippet.setPublishedAt(new DateTime(currentTimeMillis));
            broadcastSnippet.setScheduledStartTime(new DateTime(currentTimeMillis));
            // 1000 * 60 * 60 = 3,600,000 ms, so the scheduled end is one hour after the start. The
            // int product fits well below the int limit before it is widened to long.
            broadcastSnippet.setScheduledEndTime(new DateTime(
                    currentTimeMillis + (1000 * 60 * 60)));

            // 配置隐私设置
            LiveBroadcastStatus status = new LiveBroadcastStatus();
            status.setPrivacyStatus("public");

            // 与直播间关联直播视频
            LiveBroadcast broadcast = new LiveBroadcast();
            broadcast.setKind("youtube#liveBroadcast");
            broadcast.setSnippet(broadcastSnippet);
            broadcast.setStatus(status);

            // 在 broadcast 中加入一个 contentDetail 属性。
            LiveBroadcastContentDetails contentDetail = new LiveBroadcastContentDetails();
            contentDetail.setProjection("rectangular");// 这里可以配置 3d项目 ，
            broadcast.setContentDetails(contentDetail);

            // 执行创建命令
            YouTube.LiveBroadcasts.Insert liveBroadcastInsert = youTube.liveBroadcasts().insert(
                    "snippet,status,contentDetails", broadcast);

            // The returned broadcast carries the id that the bind and transition calls need.
            LiveBroadcast returnedBroadcast = liveBroadcastInsert.execute();

            // 创建 ingestion 信息
            LiveStreamSnippet streamSnippet = new LiveStreamSnippet();
            streamSnippet.setTitle("GoLive Cam Snippet Title");
            IngestionInfo ingestion = new IngestionInfo();
            ingestion.setStreamName("Education");
            ingestion.setIngestionAddress("rtmp://a.rtmp.youtube.com/live2");

            // 配置CDN的设置
            CdnSettings cdnSettings = new CdnSettings();
            cdnSettings.setIngestionInfo(ingestion);
            // The stream is declared as 720p with RTMP ingestion. The server's reply, not these
            // values, supplies the address used below.
            cdnSettings.setFormat("720p");
            cdnSettings.setIngestionType("rtmp");

            // 配置 video stream.
            LiveStream stream = new LiveStream();
            stream.setKind("youtube#liveStream");
            stream.setSnippet(streamSnippet);
            stream.setCdn(cdnSettings);

            YouTube.LiveStreams.Insert liveStreamInsert = youTube.liveStreams().insert(
                    "snippet,cdn", stream);
            LiveStream returnedStream = liveStreamInsert.execute();

            // The ingest address and stream name come from the server's reply. An address A with a
            // stream name N gives push_addr "A/N".
            push_addr = returnedStream.getCdn().getIngestionInfo().getIngestionAddress() + "/"
                    + returnedStream.getCdn().getIngestionInfo().getStreamName();

            // 将直播视频和直播间相关联
            YouTube.LiveBroadcasts.Bind liveBroadcastBind = youTube.liveBroadcasts().bind(
                    returnedBroadcast.getId(), "id,contentDetails");
            liveBroadcastBind.setStreamId(returnedStream.getId());
            // The bound broadcast's contentDetails carry boundStreamId, which the status poll
            // below queries.
            returnedBroadcast = liveBroadcastBind.execute();

            // The watch-page URL is built from the broadcast id, but it reaches the user only
            // after the live transition, through message 2.
            final String shareAddress = "https://www.youtube.com/watch?v="+returnedBroadcast.getId();
            // The address is shown in the QR dialog at this point, before any waiting. The stream
            // can only become active once something sends data to it.
            handler.sendEmptyMessage(0);


            // 等待 stream 接受到数据以后继续
            // 记录现在live stream 预览开没开始
            // 每隔1秒查询一次
            YouTube.LiveStreams.List streamsRequest = youTube.liveStreams().list("id,status");
            streamsRequest.setId(returnedBroadcast.getContentDetails().getBoundStreamId());

            LiveStreamListResponse returnedListResponse = streamsRequest.execute();

            List<LiveStream> returnedStreamList = returnedListResponse.getItems();

            if (returnedStreamList != null) {
                if (returnedStreamList.size() > 0) {
                    LiveStream returnedStreamInfo = returnedStreamList.get(0); // 只有一个

                    if (returnedStreamInfo != null) {

                        // 记录 status ，如果 status 变成 active 那么 附加 preview
                        // The wait ends when the task is cancelled, as when the screen is left.
                        while (!isCancelled() && !(returnedStreamInfo.getStatus().getStreamStatus().equals("active"))) {
                            try {
                                Thread.sleep(1000);
                                Log.d("456465465", "getDataFromApi:  ----------------    "+returnedStreamInfo.getStatus().getStreamStatus());
                                returnedListResponse = streamsRequest.execute();
                                returnedStreamList = returnedListResponse.getItems();
                                returnedStreamInfo = returnedStreamList.get(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // On cancellation the task returns before any transition is requested, and onCancelled
            // then runs on the main thread.
            if (isCancelled()) {
                return eventHistory;
            }
            // The progress bar is shown again while the transitions run. It stays visible until
            // message 2 arrives or the task is cancelled.
            handler.sendEmptyMessage(1);
            Log.d("456465465", "getDataFromApi:  -------33333---------    检测到 active");

            // The broadcast is moved to testing before the lifecycle poll below waits for that
            // status to show up.
            LiveBroadcast returnedInitTestingBroadcast = youTube.liveBroadcasts()
                    .transition("testing", returnedBroadcast.getId(),
                            "id,snippet,contentDetails,status").execute();

            Log.d("456465465", "getDataFromApi:  -------33333---------    切换到 testing");

            YouTube.LiveBroadcasts.List liveBroadcastsRequest = youTube.liveBroadcasts().list(
                    "id,status");
            // Only the broadcast created above is listed, whatever else the account holds.
            liveBroadcastsRequest.setId(returnedBroadcast.getId());

            LiveBroadcastListResponse returnedBroadcasts = liveBroadcastsRequest.execute();
            List<LiveBroadcast> broadcasts = returnedBroadcasts.getItems();

            if (broadcasts != null) {
                if (returnedListResponse.size() > 0) {

                    // The list holds the broadcast just created alone. Its id is the one used for
                    // the live transition.
                    LiveBroadcast returnedVFBroadcast = broadcasts.get(0);

                    if (returnedVFBroadcast != null) {
                        // 记录 broadcast 的状态，如果生命周期状态变成 testing 再继续
                        // This wait, too, ends when the task is cancelled.
                        while (!isCancelled() && !(returnedVFBroadcast.getStatus().getLifeCycleStatus()
                                .equals("testing"))) {
                            try {
                                Thread.sleep(1000);
                                Log.d("456465465", "getDataFromApi:  -------22222---------    "+returnedVFBroadcast.getStatus().getLifeCycleStatus());
                                // Like the stream poll, this refetches once a second until the
                                // lifecycle status reads "testing".
                                returnedBroadcasts = liveBroadcastsRequest.execute();
                                broadcasts = returnedBroadcasts.getItems();
                                returnedVFBroadcast = broadcasts.get(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (isCancelled()) {
                        return eventHistory;
                    }

                    // The transition to live uses the id taken from the listed broadcast, which is
                    // the one created above.
                    LiveBroadcast returnedGoLiveBroadcast = youTube.liveBroadcasts()
                            .transition("live", returnedVFBroadcast.getId(), "status").execute();
                    Log.d("456465465", "getDataFromApi:  -------33333---------    切换到 live");
                    try {
                        // Message 2 goes out five seconds after the live transition. An interrupt
                        // during the sleep skips the message, so no share dialog appears.
                        Thread.sleep(5000);

                        Message message=new Message();
                        message.what=2;
                        Bundle bundle=new Bundle();
                        bundle.putString("share_address",shareAddress);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The list holds at most the channel summary line, and onPostExecute does not use it.
            return eventHistory;
        }

        /**
         * Nothing happens here. All UI updates on success come through handler messages sent
         * during doInBackground.
         */
        @Override
        protected void onPostExecute(List<String> output) {
        }

        @Override
        protected void onCancelled() {
            // Runs on the main thread after any cancel(true), whether it came from an exception in
            // doInBackground or from onDestroy.
            waiteProgress.setVisibility(View.INVISIBLE);
            // Play Services errors open the resolution dialog and authorization errors open the
            // consent screen. Other errors show their message in a toast. With no stored error,
            // the cancel came from outside and a "Request cancelled" toast appears.
            if (mLastError != null) {
                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {
                    showGooglePlayServicesAvailabilityErrorDialog(
                            ((GooglePlayServicesAvailabilityIOException) mLastError)
                                    .getConnectionStatusCode());
                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                    startActivityForResult(
                            ((UserRecoverableAuthIOException) mLastError).getIntent(),
                            REQUEST_AUTHORIZATION);
                } else {
                    mLastError.printStackTrace();
                    Log.d("5677678687",
                            "onCancelled:  ------------------   The following error occurred:\n"+mLastError.getMessage());
                    Toast.makeText(APLiveSetActivity.this,
                            "The following error occurred:\n"
                                    + mLastError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(APLiveSetActivity.this,
                        "Request cancelled", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
