package com.calrinia.assitive_touch.recordscreen;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.calrinia.assitive_touch.R;

import app.overlay.AssitiveMenuShowListener;
import app.overlay.BrightnessClickListener;
import app.overlay.CameraLauncherListener;
import app.overlay.AlarmSettingsListener;
import app.overlay.FlashlightToggleListener;
import app.overlay.RotationToggleListener;
import app.overlay.VolumeClickListener;
import app.overlay.SoundSettingsListener;
import app.overlay.WirelessSettingsListener;

import app.prefs.AutoRotateSettings;
import app.prefs.ScreenRecordPrefs;
import app.prefs.Torch;

import audio.AudioStateHelper;

/**
 * An overlay service that builds a square quick-settings menu in code: eight tiles around the edge
 * and a back tile in the centre. The menu stays hidden until a preference change asks for it.
 */
public class ServiceDeviceAssitive extends Service {

    public WindowManager.LayoutParams windowParams;
    public WindowManager windowManager;
    public View menuView;
    public CardView menuCard;
    public TextView muteLabel;
    public TextView rotateLabel;
    public TextView flashlightLabel;
    public FrameLayout overlayRoot;
    public ImageView muteIcon;
    public ImageView rotateIcon;
    public ImageView flashlightIcon;
    public FrameLayout menuCardContent;
    /**
     * These are static, so the most recently created instance's screen size is what any other
     * reader sees.
     */
    public static int screenWidth;
    public static int screenHeight;
    public SharedPreferences.OnSharedPreferenceChangeListener listener;
    /**
     * Created at field initialisation, which happens on the main thread for a service, so it uses
     * the main looper.
     */
    public Handler handler=new Handler();

    /**
     * The service is started, not bound. Returning null means any bind attempt gets no interface.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(this);
        menuView = inflater.inflate(R.layout.layout_menu_assitive, null);
        // Cấu hình Window
        windowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, // Chiều rộng theo nội dung
                WindowManager.LayoutParams.WRAP_CONTENT, // Chiều cao theo nội dung
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, // Hiển thị overlay
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, // Không lấy focus, chạm bên ngoài được chuyển cho cửa sổ phía sau
                PixelFormat.TRANSLUCENT // Nền trong suốt
        );

// Tắt hiệu ứng của cửa sổ
        windowParams.windowAnimations = 0;
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        // getRealSize includes the system bars, so these are full physical pixels. They are read
        // once here and not updated on rotation, and every size below is derived from them.
        screenWidth = size.x;
        screenHeight = size.y;

// Đặt vị trí ban đầu
        windowParams.gravity = Gravity.CENTER; // Vị trí hiển thị ở giữa màn hình
        // The offset is derived from the width, not the height. On a 1080 px wide screen it is
        // -324, which raises the window 324 px above the centre.
        windowParams.y = -(int) ((screenWidth) * 0.3); // Tọa độ y
// Thêm view vào WindowManager
        windowManager.addView(menuView, windowParams);

// Layout chứa CardView
        overlayRoot = menuView.findViewById(R.id.layout_default);

// Cấu hình FrameLayout để căn giữa CardView
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(
                screenWidth, screenHeight);
        rootLayoutParams.gravity = Gravity.CENTER; // Đặt FrameLayout canh giữa

        overlayRoot.setLayoutParams(rootLayoutParams);

// Khởi tạo CardView
        menuCard = new CardView(this, null);
        // The card is a square 76% of the width wide, for example 820 × 820 px on a 1080 px
        // screen. All nine tiles are positioned inside it by gravity.
        FrameLayout.LayoutParams cardLayoutParams = new FrameLayout.LayoutParams(
                (int) (screenWidth * 0.76),                  // Rộng
                (int) (screenWidth * 0.76)                   // Cao
        );
        cardLayoutParams.gravity = Gravity.CENTER; // Canh giữa trong FrameLayout
        menuCard.setLayoutParams(cardLayoutParams);
        menuCard.setCardBackgroundColor(Color.TRANSPARENT); // Màu nền trong suốt
        menuCard.setRadius((int) (screenWidth * 0.08));     // Góc bo tròn
        menuCard.setElevation(0);

// Thêm CardView vào FrameLayout
        overlayRoot.addView(menuCard);
        // The overlay starts hidden. It is only shown when the "show_assitive_device" preference
        // changes to a nonzero value.
        menuCard.setVisibility(View.GONE);
        overlayRoot.setVisibility(View.GONE);

        menuCardContent = new FrameLayout(this);
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        menuCardContent.setLayoutParams(contentLayoutParams);

// Thêm FrameLayout vào CardView
        menuCard.addView(menuCardContent);
        // This is only the starting colour. Each time the menu is shown, it is replaced by the
        // stored menu colour.
        menuCardContent.setBackgroundColor(Color.parseColor("#212021"));

        CardView backcardGroup = new CardView(this, null);
        FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.2), (int) (screenWidth * 0.4));
        backcardGroup.setCardElevation(0.0f);
        backcardGroup.setElevation(0.0f);
        // Thiết lập màu nền của groupCard thành màu trong suốt
        backcardGroup.setCardBackgroundColor(Color.TRANSPARENT);


        // Tạo một CardView bên trong groupCard
        CardView cardView = new CardView(this, null);
        backcardGroup.addView(cardView);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.10), (int) (screenWidth * 0.10));
        cardParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; // Vị trí của cardView trong backcardGroup
        cardParams.topMargin = (int) (screenWidth * 0.02);

        cardView.setLayoutParams(cardParams);
        // The leading "cc" is the alpha byte, so the circle behind the back icon is partly
        // see-through.
        cardView.setCardBackgroundColor(Color.parseColor("#cc4C4C4C"));
        cardView.setRadius((int) (screenWidth * 0.06));


        ImageView backIcon = new ImageView(this);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        iconParams.gravity = Gravity.CENTER; // Đặt vị trí của icon
        backIcon.setLayoutParams(iconParams);

        backIcon.setBackgroundResource(R.drawable.back_circle); // Đặt ảnh drawable

        cardView.addView(backIcon);

        // Thêm một TextView
        TextView backLabel = new TextView(this);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        backLabel.setTextColor(Color.WHITE);
        backLabel.setText("Back");
        textParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; // Vị trí của backLabel trong backcardGroup

        backLabel.setLayoutParams(textParams);
        backLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The margin is set after setLayoutParams, but on the same params object the view holds.
        // It still applies at the next layout pass.
        textParams.bottomMargin = (int) (screenWidth * 0.01);

        backcardGroup.addView(backLabel);

// Thiết lập vị trí cho groupCard bên trong menuCard
        FrameLayout.LayoutParams backcardParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.15), (int) (screenWidth * 0.20));
        backcardParams.gravity = Gravity.CENTER; // Vị trí của backcardGroup trong menuCard
        backcardGroup.setLayoutParams(backcardParams);
        menuCard.addView(backcardGroup);

        // -------------------FLASH-----------------------
        // Tạo một cardGroup
        CardView cardGroup = new CardView(this, null);
        FrameLayout.LayoutParams cardParentLayoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.2), (int) (screenWidth * 0.4));
        cardGroup.setCardElevation(0.0f);
        cardGroup.setElevation(0.0f);
        // Thiết lập màu nền của groupCard thành màu trong suốt
        cardGroup.setCardBackgroundColor(Color.TRANSPARENT);


        // Tạo một CardView bên trong groupCard
        CardView cardFlashView = new CardView(this, null);
        cardGroup.addView(cardFlashView);
        FrameLayout.LayoutParams cardFlashParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.08), (int) (screenWidth * 0.08));
        cardFlashParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; // Vị trí của cardFlashView trong cardGroup
        cardFlashParams.topMargin = (int) (screenWidth * 0.04);

        cardFlashView.setLayoutParams(cardFlashParams);
        cardFlashView.setCardBackgroundColor(Color.TRANSPARENT);
        cardFlashView.setRadius((int) (screenWidth * 0.06));


        flashlightIcon = new ImageView(this);
        FrameLayout.LayoutParams iconFlashParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        iconFlashParams.gravity = Gravity.CENTER; // Đặt vị trí của icon
        flashlightIcon.setLayoutParams(iconFlashParams);

        flashlightIcon.setBackgroundResource(R.drawable.icenter_flash_light_on); // Đặt ảnh drawable

        cardFlashView.addView(flashlightIcon);
        flashlightLabel = new TextView(this);
        FrameLayout.LayoutParams textFlashParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flashlightLabel.setTextColor(Color.WHITE);
        flashlightLabel.setText("Flashlight");
        textFlashParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; // Vị trí của flashlightLabel trong cardGroup

        flashlightLabel.setLayoutParams(textFlashParams);
        flashlightLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textFlashParams.bottomMargin = (int) (screenWidth * 0.01);

        cardGroup.addView(flashlightLabel);

// Thiết lập vị trí cho groupCard bên trong menuCard
        FrameLayout.LayoutParams cardFlashParameterParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.17), (int) (screenWidth * 0.20));
        cardFlashParameterParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM; // Vị trí của cardGroup trong menuCard
        cardFlashParameterParams.bottomMargin = (int) (screenWidth * 0.02);
        cardGroup.setLayoutParams(cardFlashParameterParams);
        menuCard.addView(cardGroup);


        // -------------------SOUND-----------------------
        // Tạo một cardGroup
        CardView cardBottomStartGroup = new CardView(this, null);
        FrameLayout.LayoutParams cardBottomStartParentLayoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.2), (int) (screenWidth * 0.4));
        cardBottomStartGroup.setCardElevation(0.0f);
        cardBottomStartGroup.setElevation(0.0f);
        // Thiết lập màu nền của groupCard thành màu trong suốt
        cardBottomStartGroup.setCardBackgroundColor(Color.TRANSPARENT);


        // Tạo một CardView bên trong groupCard
        CardView cardBottomStartView = new CardView(this, null);
        cardBottomStartGroup.addView(cardBottomStartView);
        FrameLayout.LayoutParams cardBottomStartParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.08), (int) (screenWidth * 0.08));
        cardBottomStartParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; // Vị trí của cardBottomStartView trong cardBottomStartGroup
        cardBottomStartParams.topMargin = (int) (screenWidth * 0.04);

        cardBottomStartView.setLayoutParams(cardBottomStartParams);
        cardBottomStartView.setCardBackgroundColor(Color.TRANSPARENT);
        cardBottomStartView.setRadius((int) (screenWidth * 0.06));


        ImageView soundIcon = new ImageView(this);
        FrameLayout.LayoutParams iconSoundParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        iconSoundParams.gravity = Gravity.CENTER; // Đặt vị trí của icon
        soundIcon.setLayoutParams(iconSoundParams);

        soundIcon.setBackgroundResource(R.drawable.icenter_sound_white); // Đặt ảnh drawable
        cardBottomStartView.addView(soundIcon);

        TextView soundLabel = new TextView(this);
        FrameLayout.LayoutParams textSoundParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        soundLabel.setTextColor(Color.WHITE);
        soundLabel.setText("Sound");
        textSoundParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; // Vị trí của soundLabel trong cardBottomStartGroup

        soundLabel.setLayoutParams(textSoundParams);
        soundLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textSoundParams.bottomMargin = (int) (screenWidth * 0.01);
        cardBottomStartGroup.addView(soundLabel);

// Thiết lập vị trí cho groupCard bên trong menuCard
        FrameLayout.LayoutParams cardBottomStartParameterParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.17), (int) (screenWidth * 0.20));
        cardBottomStartParameterParams.gravity = Gravity.BOTTOM | Gravity.LEFT; // Vị trí của cardGroup trong menuCard
        cardBottomStartParameterParams.bottomMargin = (int) (screenWidth * 0.02);
        cardBottomStartParameterParams.leftMargin = (int) (screenWidth * 0.04);

        cardBottomStartGroup.setLayoutParams(cardBottomStartParameterParams);
        menuCard.addView(cardBottomStartGroup);

        // These are created ahead of the mute block because they are fields that the preference
        // listener updates later.
        muteLabel = new TextView(this);
        muteIcon = new ImageView(this);
        //-------------------- end sound
        // -------------------MUTE-----------------------
        // Tạo một cardGroup
        CardView cardBottomEndGroup = new CardView(this, null);
        FrameLayout.LayoutParams cardBottomEndParentLayoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.2), (int) (screenWidth * 0.4));
        cardBottomEndGroup.setCardElevation(0.0f);
        cardBottomEndGroup.setElevation(0.0f);
        // Thiết lập màu nền của groupCard thành màu trong suốt
        cardBottomEndGroup.setCardBackgroundColor(Color.TRANSPARENT);


        // Tạo một CardView bên trong groupCard
        CardView cardMuteView = new CardView(this, null);
        cardBottomEndGroup.addView(cardMuteView);
        FrameLayout.LayoutParams cardMuteParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.08), (int) (screenWidth * 0.08));
        cardMuteParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; // Vị trí của cardMuteView trong cardBottomEndGroup
        cardMuteParams.topMargin = (int) (screenWidth * 0.04);

        cardMuteView.setLayoutParams(cardMuteParams);
        cardMuteView.setCardBackgroundColor(Color.TRANSPARENT);
        cardMuteView.setRadius((int) (screenWidth * 0.06));


        muteIcon.setBackgroundResource(R.drawable.icenter_mute_white); // Đặt ảnh drawable

        FrameLayout.LayoutParams iconMuteParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        iconMuteParams.gravity = Gravity.CENTER; // Đặt vị trí của icon
        muteIcon.setLayoutParams(iconMuteParams);
        cardMuteView.addView(muteIcon);
        FrameLayout.LayoutParams textMuteParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        muteLabel.setTextColor(Color.WHITE);
        muteLabel.setText("Mute");
        textMuteParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; // Vị trí của muteLabel trong cardBottomEndGroup

        muteLabel.setLayoutParams(textMuteParams);
        muteLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textMuteParams.bottomMargin = (int) (screenWidth * 0.01);

        cardBottomEndGroup.addView(muteLabel);

// Thiết lập vị trí cho groupCard bên trong menuCard
        FrameLayout.LayoutParams cardBottomEndParameterParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.17), (int) (screenWidth * 0.20));
        cardBottomEndParameterParams.gravity = Gravity.BOTTOM | Gravity.RIGHT; // Vị trí của cardGroup trong menuCard
        cardBottomEndParameterParams.bottomMargin = (int) (screenWidth * 0.02);
        cardBottomEndParameterParams.rightMargin = (int) (screenWidth * 0.04); // Tùy chọn: -> set margin end
        cardBottomEndGroup.setLayoutParams(cardBottomEndParameterParams);
        menuCard.addView(cardBottomEndGroup);


        //-------------------- end mute


        //-------------------- clock
        // Tạo một cardGroup
        CardView cardMiddleEndGroup = new CardView(this, null);
        FrameLayout.LayoutParams cardMiddleEndParentLayoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.2), (int) (screenWidth * 0.4));
        cardMiddleEndGroup.setCardElevation(0.0f);
        cardMiddleEndGroup.setElevation(0.0f);
        // Thiết lập màu nền của groupCard thành màu trong suốt
        cardMiddleEndGroup.setCardBackgroundColor(Color.TRANSPARENT);


        // Tạo một CardView bên trong groupCard
        CardView cardClockView = new CardView(this, null);
        cardMiddleEndGroup.addView(cardClockView);
        FrameLayout.LayoutParams cardClockParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.08), (int) (screenWidth * 0.08));
        cardClockParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; // Vị trí của cardClockView trong cardMiddleEndGroup
        cardClockParams.topMargin = (int) (screenWidth * 0.04);

        cardClockView.setLayoutParams(cardClockParams);
        cardClockView.setCardBackgroundColor(Color.TRANSPARENT);


        ImageView clockIcon = new ImageView(this);
        FrameLayout.LayoutParams iconClockParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        iconClockParams.gravity = Gravity.CENTER; // Đặt vị trí của icon
        clockIcon.setLayoutParams(iconClockParams);

        clockIcon.setBackgroundResource(R.drawable.icenter_clock); // Đặt ảnh drawable

        cardClockView.addView(clockIcon);

        // Thêm một clockLabel
        TextView clockLabel = new TextView(this);
        FrameLayout.LayoutParams textClockParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        clockLabel.setTextColor(Color.WHITE);
        clockLabel.setText("Clock");
        textClockParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; // Vị trí của clockLabel trong cardMiddleEndGroup

        clockLabel.setLayoutParams(textClockParams);
        clockLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textClockParams.bottomMargin = (int) (screenWidth * 0.02);

        cardMiddleEndGroup.addView(clockLabel);

// Thiết lập vị trí cho groupCard bên trong menuCard
        FrameLayout.LayoutParams cardMiddleEndParameterParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.17), (int) (screenWidth * 0.20));
        cardMiddleEndParameterParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT; // Vị trí của cardGroup trong menuCard
        cardMiddleEndParameterParams.rightMargin = (int) (screenWidth * 0.04); // Tùy chọn: -> set margin end
        cardMiddleEndGroup.setLayoutParams(cardMiddleEndParameterParams);
        menuCard.addView(cardMiddleEndGroup);

        //-------------------- middle clock end


        //-------------------- network
        // Tạo một cardGroup
        CardView cardNetEndGroup = new CardView(this, null);
        FrameLayout.LayoutParams cardNetEndParentLayoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.2), (int) (screenWidth * 0.4));
        cardNetEndGroup.setCardElevation(0.0f);
        cardNetEndGroup.setElevation(0.0f);
        // Thiết lập màu nền của groupCard thành màu trong suốt
        cardNetEndGroup.setCardBackgroundColor(Color.TRANSPARENT);


        // Tạo một CardView bên trong groupCard
        CardView cardNetworkView = new CardView(this, null);
        cardNetEndGroup.addView(cardNetworkView);
        FrameLayout.LayoutParams cardNetworkParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.08), (int) (screenWidth * 0.08));
        cardNetworkParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; // Vị trí của cardNetworkView trong cardNetEndGroup
        cardNetworkParams.topMargin = (int) (screenWidth * 0.04);

        cardNetworkView.setLayoutParams(cardNetworkParams);
        cardNetworkView.setCardBackgroundColor(Color.TRANSPARENT);


        ImageView netIcon = new ImageView(this);
        FrameLayout.LayoutParams iconNetworkParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        iconNetworkParams.gravity = Gravity.CENTER; // Đặt vị trí của icon
        netIcon.setLayoutParams(iconNetworkParams);

        netIcon.setBackgroundResource(R.drawable.icenter_wifi); // Đặt ảnh drawable

        cardNetworkView.addView(netIcon);

        // Thêm một networkLabel
        TextView networkLabel = new TextView(this);
        FrameLayout.LayoutParams textNetworkParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        networkLabel.setTextColor(Color.WHITE);
        networkLabel.setText("Network");
        textNetworkParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; // Vị trí của networkLabel trong cardNetEndGroup

        networkLabel.setLayoutParams(textNetworkParams);
        networkLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textNetworkParams.bottomMargin = (int) (screenWidth * 0.02);

        cardNetEndGroup.addView(networkLabel);

// Thiết lập vị trí cho groupCard bên trong menuCard
        FrameLayout.LayoutParams cardNetEndParameterParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.17), (int) (screenWidth * 0.20));
        cardNetEndParameterParams.gravity = Gravity.TOP | Gravity.RIGHT; // Vị trí của cardGroup trong menuCard
        cardNetEndParameterParams.rightMargin = (int) (screenWidth * 0.04); // Tùy chọn: -> set margin end
        cardNetEndParameterParams.topMargin = (int) (screenWidth * 0.04);
        cardNetEndGroup.setLayoutParams(cardNetEndParameterParams);
        menuCard.addView(cardNetEndGroup);

        //-------------------- end network End


        //-------------------- camera Start
        // Tạo một cardGroup
        CardView cardTopStartGroup = new CardView(this, null);
        FrameLayout.LayoutParams cardTopStartParentLayoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.2), (int) (screenWidth * 0.4));
        cardTopStartGroup.setCardElevation(0.0f);
        cardTopStartGroup.setElevation(0.0f);
        // Thiết lập màu nền của groupCard thành màu trong suốt
        cardTopStartGroup.setCardBackgroundColor(Color.TRANSPARENT);


        // Tạo một CardView bên trong groupCard
        CardView cardCameraView = new CardView(this, null);
        cardTopStartGroup.addView(cardCameraView);
        FrameLayout.LayoutParams cardCameraParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.08), (int) (screenWidth * 0.08));
        cardCameraParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; // Vị trí của cardCameraView trong cardTopStartGroup
        cardCameraParams.topMargin = (int) (screenWidth * 0.04);

        cardCameraView.setLayoutParams(cardCameraParams);
        cardCameraView.setCardBackgroundColor(Color.TRANSPARENT);


        ImageView cameraImageIcon = new ImageView(this);
        FrameLayout.LayoutParams iconCameraParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        iconCameraParams.gravity = Gravity.CENTER; // Đặt vị trí của icon
        cameraImageIcon.setLayoutParams(iconCameraParams);

        cameraImageIcon.setBackgroundResource(R.drawable.icenter_camera); // Đặt ảnh drawable

        cardCameraView.addView(cameraImageIcon);

        // Thêm một cameraLabel
        TextView cameraLabel = new TextView(this);
        FrameLayout.LayoutParams textCameraParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        cameraLabel.setTextColor(Color.WHITE);
        cameraLabel.setText("Camera");
        textCameraParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; // Vị trí của cameraLabel trong cardTopStartGroup

        cameraLabel.setLayoutParams(textCameraParams);
        cameraLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textCameraParams.bottomMargin = (int) (screenWidth * 0.02);

        cardTopStartGroup.addView(cameraLabel);

// Thiết lập vị trí cho groupCard bên trong menuCard
        FrameLayout.LayoutParams cardTopStartParameterParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.17), (int) (screenWidth * 0.20));
        cardTopStartParameterParams.gravity = Gravity.TOP | Gravity.LEFT; // Vị trí của cardGroup trong menuCard
        // The chained assignment gives this tile a 4% margin on both its left and top edges.
        cardTopStartParameterParams.leftMargin = cardTopStartParameterParams.topMargin = (int) (screenWidth * 0.04);
        cardTopStartGroup.setLayoutParams(cardTopStartParameterParams);
        menuCard.addView(cardTopStartGroup);

        //-------------------- end camera -------------------------//
        //-------------------- rotate -------------------------//
        CardView cardMiddleStartGroup = new CardView(this, null);
        FrameLayout.LayoutParams cardMiddleStartParentLayoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.2), (int) (screenWidth * 0.4));
        cardMiddleStartGroup.setCardElevation(0.0f);
        cardMiddleStartGroup.setElevation(0.0f);
        // Thiết lập màu nền của groupCard thành màu trong suốt
        cardMiddleStartGroup.setCardBackgroundColor(Color.TRANSPARENT);


        // Tạo một CardView bên trong groupCard
        CardView cardRotateView = new CardView(this, null);
        cardMiddleStartGroup.addView(cardRotateView);
        FrameLayout.LayoutParams cardRotateParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.08), (int) (screenWidth * 0.08));
        cardRotateParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; // Vị trí của cardRotateView trong cardMiddleStartGroup
        cardRotateParams.topMargin = (int) (screenWidth * 0.04);

        cardRotateView.setLayoutParams(cardRotateParams);
        cardRotateView.setCardBackgroundColor(Color.TRANSPARENT);
        cardRotateView.setRadius((int) (screenWidth * 0.06));


        rotateIcon = new ImageView(this);
        FrameLayout.LayoutParams iconMiddleRotateParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        iconMiddleRotateParams.gravity = Gravity.CENTER; // Đặt vị trí của icon
        rotateIcon.setLayoutParams(iconMiddleRotateParams);

        rotateIcon.setBackgroundResource(R.drawable.icenter_rotation); // Đặt ảnh drawable

        cardRotateView.addView(rotateIcon);

        // Thêm một rotateLabel
        rotateLabel = new TextView(this);
        FrameLayout.LayoutParams textMiddleStartParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rotateLabel.setTextColor(Color.WHITE);
        rotateLabel.setText("Rotate");
        // Centring the text keeps the label balanced when it later switches between "Portrait" and
        // "Auto rotate".
        rotateLabel.setGravity(Gravity.CENTER);
        textMiddleStartParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; // Vị trí của rotateLabel trong cardMiddleStartGroup

        rotateLabel.setLayoutParams(textMiddleStartParams);
        rotateLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textMiddleStartParams.bottomMargin = (int) (screenWidth * 0.01);

        cardMiddleStartGroup.addView(rotateLabel);

// Thiết lập vị trí cho groupCard bên trong menuCard
        FrameLayout.LayoutParams cardMiddleStartParameterParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.17), (int) (screenWidth * 0.20));
        cardMiddleStartParameterParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT; // Vị trí của cardGroup trong menuCard
        cardMiddleStartParameterParams.leftMargin = (int) (screenWidth * 0.04);
        cardMiddleStartGroup.setLayoutParams(cardMiddleStartParameterParams);
        menuCard.addView(cardMiddleStartGroup);

        //-------------------- rotate end-------------------------//
        //-------------------- brightness -------------------------//
        CardView cardTopEndGroup = new CardView(this, null);
        FrameLayout.LayoutParams cardTopEndParentLayoutParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.2), (int) (screenWidth * 0.4));
        cardTopEndGroup.setCardElevation(0.0f);
        cardTopEndGroup.setElevation(0.0f);
        // Thiết lập màu nền của groupCard thành màu trong suốt
        cardTopEndGroup.setCardBackgroundColor(Color.TRANSPARENT);


        // Tạo một CardView bên trong groupCard
        CardView cardBrightnessView = new CardView(this, null);
        cardTopEndGroup.addView(cardBrightnessView);
        FrameLayout.LayoutParams cardBrightnessParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.08), (int) (screenWidth * 0.08));
        cardBrightnessParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; // Vị trí của cardBrightnessView trong cardTopEndGroup
        cardBrightnessParams.topMargin = (int) (screenWidth * 0.04);

        cardBrightnessView.setLayoutParams(cardBrightnessParams);
        cardBrightnessView.setCardBackgroundColor(Color.TRANSPARENT);


        ImageView brightnessIcon = new ImageView(this);
        FrameLayout.LayoutParams brightnessTopEndParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        brightnessTopEndParams.gravity = Gravity.CENTER; // Đặt vị trí của icon
        brightnessIcon.setLayoutParams(brightnessTopEndParams);

        brightnessIcon.setBackgroundResource(R.drawable.icenter_brightness_white); // Đặt ảnh drawable

        cardBrightnessView.addView(brightnessIcon);

        // Thêm một brightnessLabel
        TextView brightnessLabel = new TextView(this);
        FrameLayout.LayoutParams textTopEndParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        brightnessLabel.setTextColor(Color.WHITE);
        brightnessLabel.setText("Brightness");
        textTopEndParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; // Vị trí của brightnessLabel trong cardTopEndGroup

        brightnessLabel.setLayoutParams(textTopEndParams);
        brightnessLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textTopEndParams.bottomMargin = (int) (screenWidth * 0.02);

        cardTopEndGroup.addView(brightnessLabel);

// Thiết lập vị trí cho groupCard bên trong menuCard
        FrameLayout.LayoutParams cardTopEndParameterParams = new FrameLayout.LayoutParams((int) (screenWidth * 0.17), (int) (screenWidth * 0.20));
        cardTopEndParameterParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; // Vị trí của cardGroup trong menuCard
        cardTopEndParameterParams.topMargin = (int) (screenWidth * 0.04);
        cardTopEndGroup.setLayoutParams(cardTopEndParameterParams);
        menuCard.addView(cardTopEndGroup);

        //-------------------- brightness end-------------------------//

        // Thêm sự kiện click cho nút trong menu
        backcardGroup.setOnClickListener(new AssitiveMenuShowListener(this));
        cardGroup.setOnClickListener(new FlashlightToggleListener(this));
        cardBottomEndGroup.setOnClickListener(new SoundSettingsListener(this));
        cardMiddleEndGroup.setOnClickListener(new AlarmSettingsListener(this));
        cardNetEndGroup.setOnClickListener(new WirelessSettingsListener(this));
        cardTopStartGroup.setOnClickListener(new CameraLauncherListener(this));
        cardMiddleStartGroup.setOnClickListener(new RotationToggleListener(this));
        cardBottomStartGroup.setOnClickListener(new VolumeClickListener(this));
        cardTopEndGroup.setOnClickListener(new BrightnessClickListener(this));
        listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Only this key and "pos_y" are handled. Any other key written to the same
                // preferences file is ignored.
                if (key.equals("show_assitive_device")) {
                    int value = sharedPreferences.getInt(key, 0);

                    // A value of 0 hides only the card. The full-screen root stays as it was,
                    // unlike hideMenu, which hides both.
                    if (value == 0) {
                        menuCard.setVisibility(View.GONE);

                    } else {
                        // The handler is recreated if something has cleared it. This code runs on
                        // the main thread, so the no-argument constructor binds it to the main
                        // looper.
                        if (handler==null){
                            handler=new Handler();
                        }
                        menuCard.setVisibility(View.VISIBLE);
                        int transparent = ScreenRecordPrefs.getTransparentMenuAssitive(ServiceDeviceAssitive.this);
                        // The stored transparency is a percentage. For example, 80 becomes an
                        // alpha of 0.8 and 0 makes the card fully invisible while it can still be
                        // tapped.
                        menuCard.setAlpha(transparent / 100.0f);
                        int radius = ScreenRecordPrefs.getRadiusMenuAssitive(ServiceDeviceAssitive.this);
                        // A stored radius of 50 reproduces the default 8% of the width set in
                        // onCreate. On a 1080 px screen, 50 gives 86 px, 25 gives 43 px and 100
                        // gives 172 px.
                        menuCard.setRadius((int) (screenWidth * 0.08 * radius / 50));
                        String color = ScreenRecordPrefs.getColorMenuAssistive(ServiceDeviceAssitive.this);
                        // The stored colour must be a string Color.parseColor accepts. It is
                        // parsed outside any try block, so a bad value throws here, before the
                        // root is made visible.
                        menuCardContent.setBackgroundColor(Color.parseColor(color));
                        overlayRoot.setVisibility(View.VISIBLE);
                        // Each time the menu is shown, a new click listener replaces the previous
                        // one on the full-screen root, so a tap anywhere outside the card's own
                        // tiles hides the menu.
                        overlayRoot.setOnClickListener(new HideMenuClickListener(ServiceDeviceAssitive.this));
                        // Each state refresh sits in its own try block so that one failing check
                        // does not stop the others. On failure, the icon and label keep whatever
                        // they showed before.
                        try {
                            // The flashlight look is taken from the static Torch flag. The icon
                            // and label therefore show the state as the app last recorded it, not
                            // a fresh query of the camera.
                            if (!Torch.torchOn) {
                                flashlightIcon.setBackgroundResource(R.drawable.icenter_flash_light);
                                flashlightLabel.setTextColor(Color.WHITE);
                            } else {
                                flashlightIcon.setBackgroundResource(R.drawable.icenter_flash_light_on);
                                ScreenRecordPrefs.getColorFlash(ServiceDeviceAssitive.this);
                                flashlightLabel.setTextColor(Color.parseColor("#18E9F1"));
                            }
                        } catch (Exception e) {
                        }
                        try {
                            // A muted state turns the icon and label red. The normal state keeps
                            // them white.
                            if (!AudioStateHelper.isMuted(ServiceDeviceAssitive.this)) {
                                muteIcon.setBackgroundResource(R.drawable.icenter_mute_white);
                                muteLabel.setTextColor(Color.WHITE);
                            } else {
                                muteIcon.setBackgroundResource(R.drawable.icenter_mute_red);
                                muteLabel.setTextColor(Color.parseColor("#F82525"));

                            }
                        } catch (Exception e) {
                        }
                        try {
                            // The label text changes along with the icon, so the label shows the
                            // current rotation mode rather than the word "Rotate".
                            if (!AutoRotateSettings.isAutoRotateEnabled(ServiceDeviceAssitive.this)) {
                                rotateIcon.setBackgroundResource(R.drawable.icenter_rotation);
                                rotateLabel.setTextColor(Color.parseColor("#ffffff"));
                                rotateLabel.setText("Portrait");
                            } else {
                                rotateIcon.setBackgroundResource(R.drawable.icenter_rotation_red);
                                rotateLabel.setTextColor(Color.parseColor("#6691FC"));
                                rotateLabel.setText("Auto rotate");
                            }
                        } catch (Exception e) {
                        }

                    }
                }
                // The card is moved vertically by replacing its layout params rather than by
                // moving the window. With CENTER gravity, FrameLayout adds the full topMargin to
                // the centred position, so a value of 100 shifts the card 100 px down and a
                // negative value shifts it up.
                if (key.equals("pos_y")) {
                    int value = sharedPreferences.getInt(key, 0);

                    // This builds a fresh params object, so any margin set earlier is dropped.
                    // Only the size and gravity from onCreate are repeated here. Alpha, radius and
                    // colour are view properties and are left as they were.
                    FrameLayout.LayoutParams cardLayoutParams = new FrameLayout.LayoutParams(
                            (int) (screenWidth * 0.76),                  // Rộng
                            (int) (screenWidth * 0.76)                   // Cao
                    );
                    cardLayoutParams.gravity = Gravity.CENTER; // Canh giữa trong FrameLayout
                    cardLayoutParams.topMargin = value;
                    menuCard.setLayoutParams(cardLayoutParams);
                }


            }
        };
        new ScreenRecordPrefs(this);
        // The preferences object keeps change listeners only weakly, so the listener is held in a
        // field to keep it alive. Registration comes last so it can never fire before every view
        // it touches exists.
        ScreenRecordPrefs.prefs.registerOnSharedPreferenceChangeListener(listener);
        // The Sound and Brightness tiles only raise "hiden_seebar" and "hiden_seebar_brightness".
        // The two slider overlays that show on those keys run beside this menu.
        startService(new Intent(this, ServiceSeebarSound.class));
        startService(new Intent(this, ServiceSeebarBrightness.class));
    }

    /**
     * This hides both the card and the full-screen root, so the overlay stops catching taps.
     */
    public final void hideMenu() {
        // Ẩn menu
        menuCard.setVisibility(View.GONE);
        overlayRoot.setVisibility(View.GONE);
        // Setting the show key back to 0 fires the change listener again, which hides the card a
        // second time. That is harmless because the card is already gone.
        ScreenRecordPrefs.setShowAssitiveMenu(this, 0);
        int showCircleCount = ScreenRecordPrefs.getShowAssitiveCircle(this);
        // The counter is incremented rather than set to a fixed value so the stored value always
        // changes. Preferences only notify listeners when a value actually differs, so this
        // guarantees observers of this key fire on every hide.
        ScreenRecordPrefs.setShowAssitiveCircle(this, showCircleCount + 1);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Gỡ view khỏi cửa sổ khi service bị hủy
        if (menuView.isAttachedToWindow()) {
            windowManager.removeView(menuView);

        }
        ScreenRecordPrefs.prefs.unregisterOnSharedPreferenceChangeListener(listener);

    }


}
