/*
 * Builds a landscape control-centre overlay in code and keeps it in step with the device.
 * buildPanel runs the steps in a fixed order. setupBackground first binds the background image and
 * the animated container. Five columns of cards then go into the main frame, each placed by a
 * left-edge formula that uses only the panel height and a 3% width inset. The connectivity,
 * time-out, brightness and volume panels are added hidden into the animated container, and
 * refreshTiles runs last to fill the tiles from saved preferences and colour the toggles from live
 * system state. Views are shared through static fields of ControlCenterService and the ten
 * connectivity-panel fields here, so a build step must run before any listener or refresh reads
 * what it assigns. Themes 0 and 1 take colours from ScreenRecordPrefs, while the other themes use
 * translucent white with AppFlags.accentColor for active states.
 */
package app.controlcenter;

import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.prefs.AirplaneMode;
import app.prefs.AutoRotateSettings;
import app.prefs.BitmapUtils;
import app.prefs.ScreenRecordPrefs;
import app.prefs.Torch;
import app.prefs.TouchListener;

import callback.ProgressChangeListener;

import com.calrinia.assitive_touch.R;
import com.example.seebarcustom.VerticalSeekBar;
import com.google.android.gms.internal.ads.AppFlags;
import com.google.android.gms.internal.ads.ControlCenterAnimations;
import com.google.android.gms.internal.ads.MobileData;

import app.prefs.VolumeHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Static builders and refreshers for the landscape control-centre panel. Every size is a fraction
 * of the height passed in, so one number rescales the whole panel; width only feeds the 3%
 * horizontal inset of each column. Views are shared through static fields here and in
 * ControlCenterService, and every method touches views, so all calls belong on the thread that
 * owns those views.
 */
public final class BluetoothHelper {
   /**
    * Airplane-mode button of the large connectivity panel. This field and the nine after it are
    * assigned by buildConnectivityPanel and read by updateConnectivityPanel. They stay null until
    * the first build, and each later build replaces them.
    */
   public static CardView airplaneCard;
   /**
    * Bluetooth button of the large panel; updateConnectivityPanel paints it with the saved
    * Bluetooth colour when the adapter is on, and opaque white when it is off or absent.
    */
   public static CardView bluetoothCard;
   /**
    * Icon inside bluetoothCard; its image switches between the normal and the black Bluetooth
    * drawable through setImageResource, while its background keeps the normal drawable set at
    * build time.
    */
   public static ImageView bluetoothIcon;
   /**
    * On/Off caption under the airplane button; it starts as "Off" and only updateConnectivityPanel
    * writes its real state.
    */
   public static TextView airplaneStatus;
   /**
    * On/Off caption under the mobile-data button, written by updateConnectivityPanel from
    * MobileData.isDataEnabled.
    */
   public static TextView mobileStatus;
   /**
    * On/Off caption under the Wi-Fi button; any Wi-Fi state other than disabling or disabled is
    * written as "On".
    */
   public static TextView wifiStatus;
   /**
    * On/Off caption under the Bluetooth button; a device with no adapter shows "Off".
    */
   public static TextView bluetoothStatus;
   /**
    * Mobile-data button of the large panel; it takes the saved mobile colour when data is enabled
    * and translucent white otherwise.
    */
   public static CardView mobileCard;
   /**
    * Wi-Fi button of the large panel; it takes the saved Wi-Fi colour while on and opaque white
    * while off, with wifiIcon swapped to match.
    */
   public static CardView wifiCard;
   /**
    * Icon inside wifiCard. It is switched through setBackgroundResource, unlike bluetoothIcon, so
    * the on and off drawables replace each other instead of stacking.
    */
   public static ImageView wifiIcon;

   /**
    * Builds the whole control centre into root (layout_control_center) for ControlCenterService:
    * the background, the five columns of the main panel, the large panels over it (hidden), the
    * battery views and the swipe handle, then fills the tiles. The screen size sizes the
    * background and the large panels. The columns are sized from one height: they end at 0.03 *
    * width + 2.0925 * height, so the height keeps them inside the screen width with a 3% margin on
    * the right, and within the screen height.
    */
   public static void buildPanel(ControlCenterService service, View root, int screenWidth, int screenHeight) {
      // The screen width passes through unchanged and is used only for the 0.03 * width inset that
      // every column adds to its left margin. All other sizes come from height.
      int width = screenWidth;
      // For a 2000 x 1000 screen, 2000 * 0.94 / 2.0925 = 898.4, which is below 1000, so height
      // becomes 898 and the last column ends near 60 + 2.0925 * 898 ≈ 1939, inside the 1940 px
      // that the right 3% margin leaves. A 2000 x 800 screen keeps 800. The 2.0925 is column C's
      // right edge in units of height: 0.045 * 4 + 0.425 * 4 + 0.425 / 2.
      int height = (int) Math.min(screenHeight, screenWidth * 0.94 / 2.0925);
      // Read once here to choose between the two families of column builders. The builders,
      // setupBackground and refreshTiles each read the theme again on their own.
      int theme = ScreenRecordPrefs.getIndexThemeScreenRecord(service);
      // Must run first: it assigns ControlCenterService.animatedPanel and backgroundImage, and the
      // connectivity, time-out, brightness and volume panels below are all added into
      // animatedPanel.
      setupBackground(service, root, screenWidth, screenHeight);
      FrameLayout main = root.findViewById(R.id.layout_main);
      // Stored so the time-out listeners can swap this frame with the time-out chooser; those
      // listeners assume it is already set.
      ControlCenterService.mainPanel = main;
      // A tap on the panel outside the cards collapses it.
      main.setOnClickListener(new MainClickListener(service));
      // Column 0 is built for every theme. It reads the theme itself to choose translucent black
      // with saved colours or translucent white with the accent colour.
      buildConnectivityColumn(service, main, width, height);
      // Themes 0 and 1 get the builders with saved colours. Every other index, including values
      // outside 0 to 7, gets the accent-colour builders.
      if (theme == 0 || theme == 1) {
         buildColumnOne(service, main, width, height);
         // Assigns ControlCenterService.brightnessSeekBar and volumeSeekBar. The long-click
         // listeners set further down dereference both, so this call has to come before them.
         buildBrightnessColumn(service, main, width, height);
         // Registers six tile cards in ControlCenterService.addedViews. Column C then adds three
         // more, giving the nine slots that refreshTiles fills in registration order.
         buildTileColumnA(service, main, width, height);
      } else {
         buildColumnTwo(service, main, width, height);
         // The accent-colour counterpart: it assigns the same two seek-bar fields, which the
         // long-click listeners below depend on just as in the other branch.
         buildBrightnessColumnAlt(service, main, width, height);
         buildTileColumnB(service, main, width, height);
      }
      // Built last and for every theme, so its three cards always follow the six from column A or
      // B in addedViews.
      buildTileColumnC(service, main, width, height);
      // The large panels are sized from the shorter screen side so a square card fits in either
      // orientation. A 2000 x 1000 screen gives 1000, and the connectivity card then measures 0.8
      // * 1000 = 800 px.
      int minSide = Math.min(screenWidth, screenHeight);
      buildConnectivityPanel(service, ControlCenterService.animatedPanel, minSide);
      // Assigns ControlCenterService.timeoutLayout, which refreshTiles reads without a null check.
      // It takes the panel width and height rather than minSide because its outside-tap listener
      // passes them on to refreshTiles.
      buildTimeoutSettings(service, ControlCenterService.animatedPanel, width, height);
      // The brightness and volume panels are added after the connectivity and time-out panels.
      // Since a FrameLayout draws later children on top, they lie above those two inside
      // animatedPanel.
      ControlCenterPanels.addBrightnessPanel(service, ControlCenterService.animatedPanel, minSide, screenHeight);
      ControlCenterPanels.addVolumePanel(service, ControlCenterService.animatedPanel, minSide, screenHeight);
      // A long press on a small slider opens its large panel.
      ControlCenterService.brightnessSeekBar.setOnLongClickListener(new LargePanelLongClickListener(service, true));
      // The brightness bar gets the listener with true and the volume bar gets it with false; each
      // bar must already exist from the column build above.
      ControlCenterService.volumeSeekBar.setOnLongClickListener(new LargePanelLongClickListener(service, false));
      ControlCenterService.batteryPercentText = root.findViewById(R.id.txt_battery);
      ControlCenterService.chargingIcon = root.findViewById(R.id.img_charging);
      ControlCenterService.batteryIcon = root.findViewById(R.id.img_battery);
      // Receives both sizes: the screen size to size the handle itself, and the panel width and
      // height for the swipe listener it installs.
      buildSwipeHandle(service, root, screenWidth, screenHeight, width, height);
      // Fills the tiles and colours the toggles and the time-out before the first swipe.
      refreshTiles(service, width, height);
   }

   /**
    * The swipe handle, at the top-right or top-left edge ("change_postion"), sized by
    * "width_size_top" (fraction of the screen width) and "height_size_top" (px, 6% of the screen
    * height if unset), with the alpha "alpha_size_top" and colour "color_top" that PositionActivity
    * edits. "show_top" (the hub's enable switch) hides it. A swipe down on it opens the panel.
    */
   public static void buildSwipeHandle(ControlCenterService service, View root, int screenWidth, int screenHeight, int width, int height) {
      // Looked up in root on every build and stored in ControlCenterService.topSwipeCard.
      // hideBackground and the capture listeners later show this same card again.
      ControlCenterService.topSwipeCard = root.findViewById(R.id.card_swipe);
      // Any stored value other than exactly "left", null included, puts the handle in the
      // top-right corner.
      int gravity = "left".equals(ScreenRecordPrefs.getChangePosition(service)) ? Gravity.TOP | Gravity.LEFT : Gravity.TOP | Gravity.RIGHT;
      // The raw prefs field is read directly below, so it is opened here if it is still null,
      // under the same name and mode that loadWallpaper uses.
      if (ScreenRecordPrefs.prefs == null) {
         ScreenRecordPrefs.prefs = service.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
      }
      // -1 is the "unset" marker. A stored 0 is kept as it is and gives a zero-height handle with
      // radius 0.
      int handleHeight = ScreenRecordPrefs.prefs.getInt("height_size_top", -1);
      if (handleHeight == -1) {
         // For example, a 1080 px tall screen gives (int) 64.8 = 64 px.
         handleHeight = (int) (screenHeight * 0.06);
      }
      // The stored fraction times the screen width, truncated: a fraction of 0.25 on a 2000 px
      // screen gives a 500 px wide handle.
      FrameLayout.LayoutParams handleParams = new FrameLayout.LayoutParams((int) (screenWidth * ScreenRecordPrefs.getWidthSizeTop(service)), handleHeight);
      handleParams.gravity = gravity;
      CardView handle = ControlCenterService.topSwipeCard;
      handle.setLayoutParams(handleParams);
      handle.setCardElevation(0.0F);
      // Half the height rounds both ends fully into a pill; a 64 px handle gets radius 32.
      handle.setRadius(handleHeight / 2.0F);
      // Color.parseColor throws IllegalArgumentException on a malformed stored colour, and nothing
      // here catches it, so buildPanel would stop at this step.
      handle.setCardBackgroundColor(Color.parseColor(ScreenRecordPrefs.getColorTop(service)));
      handle.setAlpha(ScreenRecordPrefs.getAlphaSizeTop(service));
      // GONE takes the handle out of the layout entirely, so with "show_top" false nothing at the
      // screen edge receives the swipe.
      handle.setVisibility(ScreenRecordPrefs.prefs.getBoolean("show_top", true) ? View.VISIBLE : View.GONE);
      // The service is passed as both of the listener's first two arguments. width and height here
      // are the panel size computed in buildPanel, not the screen size.
      handle.setOnTouchListener(new PanelSwipeListener(service, service, width, height));
   }

   /** The accent colour ThemeApplyTask sets for each theme; other indices keep the current one. */
   public static String accentColor(int theme, String current) {
      // Slot 0 is a placeholder so that the theme index can be used directly; the range check
      // below starts at 1, so it is never returned.
      String[] colors = {null, "#68d8dd", "#fb47dc", "#da3023", "#191a1c", "#015b97", "#6d6aff", "#ffffff"};
      // accentColor(3, x) returns "#da3023". accentColor(0, x) or accentColor(8, x) returns x
      // unchanged, even when x is null.
      return theme >= 1 && theme <= 7 ? colors[theme] : current;
   }

   /**
    * Builds column 0, left of column one with the same top, width and height: the connectivity
    * card (airplane mode, mobile data, Wi-Fi and Bluetooth buttons in a 2 x 2 grid, coloured by
    * refreshTiles; a tap opens the large connectivity panel), and under it the rotation-lock and
    * settings tiles. Themes 0 and 1 use translucent black cards and the saved colours; the other
    * themes translucent white cards and AppFlags.accentColor.
    */
   public static void buildConnectivityColumn(Context context, FrameLayout parent, int width, int height) {
      int theme = ScreenRecordPrefs.getIndexThemeScreenRecord(context);
      double size = height;
      // 0.425 of the height is the tile edge shared by columns 0 and one; height 400 gives 170 px.
      int tileWidth = (int) (0.425 * size);
      // Chosen once for the whole column: it decides the card colour, the rotate and settings
      // colours, and which rotation listener is attached.
      boolean savedColors = theme == 0 || theme == 1;
      // Used for the connectivity square and, outside themes 0 and 1, also for the settings tile.
      String cardColor = savedColors ? "#77000000" : "#30ffffff";
      FrameLayout column = new FrameLayout(context);
      // Frame height is one tile plus 0.2125 of height for the small tiles, plus 3% spacing.
      // Height 400 gives (int) (255 + 12) = 267 px: the 170 px card at the top and 72 px tiles at
      // the bottom, with 25 px between them.
      FrameLayout.LayoutParams columnParams = new FrameLayout.LayoutParams(tileWidth, (int) (0.6375 * size + size * 0.03));
      // Column n = 0 of the left-edge formula in buildColumnOne.
      columnParams.gravity = Gravity.TOP | Gravity.LEFT;
      // A 60 px inset on a 2000 px screen. The 0.21 * height top margin on the next line is shared
      // by all five columns, which keeps their tops level (84 px for height 400).
      columnParams.leftMargin = (int) (width * 0.03);
      columnParams.topMargin = (int) (0.21 * size);
      column.setLayoutParams(columnParams);
      parent.addView(column);
      // The null AttributeSet gives default CardView styling, so elevation, radius and colour are
      // all set in code below.
      CardView connectivityCard = new CardView(context, null);
      FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(tileWidth, tileWidth);
      cardParams.gravity = Gravity.TOP;
      connectivityCard.setLayoutParams(cardParams);
      connectivityCard.setCardElevation(0.0F);
      connectivityCard.setRadius((int) (0.07 * size));
      connectivityCard.setCardBackgroundColor(Color.parseColor(cardColor));
      connectivityCard.setOnTouchListener(new TouchListener());
      // The four inner buttons get no listeners and are not made clickable, so a tap on any of
      // them falls through to this card's click listener rather than toggling one setting.
      connectivityCard.setOnClickListener(new ToggleModeClickListener(context, width, height));
      column.addView(connectivityCard);
      // For tileWidth 170, the buttons are (int) 54.4 = 54 px inside 85 px quarter cells, and
      // their icons are 27 px.
      int buttonSize = (int) (tileWidth * 0.32);
      int iconSize = (int) (buttonSize * 0.5);
      // The buttons go top-left, top-right, bottom-left and bottom-right.
      ControlCenterService.airplaneButton = addRoundButton(context, connectivityCard, Gravity.TOP | Gravity.LEFT, tileWidth, buttonSize);
      // The airplane and mobile icons are set once and not stored. Only the Wi-Fi and Bluetooth
      // icon views are kept, because refreshTiles swaps their drawables by state.
      addButtonIcon(context, ControlCenterService.airplaneButton, iconSize).setBackgroundResource(R.drawable.icenter_airplane_mode);
      ControlCenterService.mobileButton = addRoundButton(context, connectivityCard, Gravity.TOP | Gravity.RIGHT, tileWidth, buttonSize);
      addButtonIcon(context, ControlCenterService.mobileButton, iconSize).setBackgroundResource(R.drawable.icenter_signal);
      ControlCenterService.wifiButton = addRoundButton(context, connectivityCard, Gravity.BOTTOM | Gravity.LEFT, tileWidth, buttonSize);
      ControlCenterService.wifiButtonIcon = addButtonIcon(context, ControlCenterService.wifiButton, iconSize);
      ControlCenterService.wifiButtonIcon.setBackgroundResource(R.drawable.icenter_wifi);
      ControlCenterService.bluetoothButton = addRoundButton(context, connectivityCard, Gravity.BOTTOM | Gravity.RIGHT, tileWidth, buttonSize);
      ControlCenterService.bluetoothButtonIcon = addButtonIcon(context, ControlCenterService.bluetoothButton, iconSize);
      // Bluetooth uses setImageResource while Wi-Fi uses setBackgroundResource. refreshTiles keeps
      // the same method for each when it swaps the icon, so the drawables replace each other
      // instead of stacking.
      ControlCenterService.bluetoothButtonIcon.setImageResource(R.drawable.icenter_bluetooth);
      // The two small tiles match the tile columns: 0.85 of half a column wide.
      int smallTile = (int) (0.85 * tileWidth / 2.0);
      // For height 400: tile (int) 72.25 = 72 px, radius (int) 18.0 = 18, and icon (int) 32.4 = 32
      // px.
      float smallRadius = (int) (size * 0.045);
      int smallIcon = (int) (smallTile * 0.45);
      // A static field, so the rotation listeners can recolour this card after a tap.
      ControlCenterService.rotationCard = new CardView(context, null);
      FrameLayout.LayoutParams rotationParams = new FrameLayout.LayoutParams(smallTile, smallTile);
      rotationParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
      ControlCenterService.rotationCard.setLayoutParams(rotationParams);
      ControlCenterService.rotationCard.setCardElevation(0.0F);
      ControlCenterService.rotationCard.setRadius(smallRadius);
      column.addView(ControlCenterService.rotationCard);
      ImageView rotationIcon = addButtonIcon(context, ControlCenterService.rotationCard, smallIcon);
      // Locked (auto-rotate off) shows the lock icon on the rotate colour, as the toggle listeners
      // draw it after a tap.
      if (AutoRotateSettings.isAutoRotateEnabled(context)) {
         // With auto-rotate on, the unlock icon sits on a fixed translucent black whatever the
         // theme; only the locked state uses a theme colour.
         rotationIcon.setBackgroundResource(R.drawable.icenter_rotation_unclock);
         ControlCenterService.rotationCard.setCardBackgroundColor(Color.parseColor("#66000000"));
      } else {
         rotationIcon.setBackgroundResource(R.drawable.icenter_rotation);
         ControlCenterService.rotationCard.setCardBackgroundColor(Color.parseColor(savedColors ? ScreenRecordPrefs.getColorRotate(context) : AppFlags.accentColor));
      }
      ControlCenterService.rotationCard.setOnTouchListener(new TouchListener());
      // The listener is fixed when the column is built, so a theme change only takes effect here
      // after the panel is built again.
      ControlCenterService.rotationCard.setOnClickListener(savedColors ? new SavedColorRotationClickListener(context, rotationIcon)
            : new RotationToggleClickListener(context, rotationIcon));
      CardView settingsCard = new CardView(context, null);
      FrameLayout.LayoutParams settingsParams = new FrameLayout.LayoutParams(smallTile, smallTile);
      settingsParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
      settingsCard.setLayoutParams(settingsParams);
      settingsCard.setCardElevation(0.0F);
      settingsCard.setRadius(smallRadius);
      // Themes 0 and 1 take the saved settings colour. The other themes reuse cardColor, so the
      // settings tile matches the connectivity square.
      settingsCard.setCardBackgroundColor(Color.parseColor(savedColors ? ScreenRecordPrefs.getColorSetting(context) : cardColor));
      column.addView(settingsCard);
      addButtonIcon(context, settingsCard, smallIcon).setBackgroundResource(R.drawable.icenter_setting);
      settingsCard.setOnTouchListener(new TouchListener());
      // The settings tile has no state to show, so refreshTiles leaves it alone and it keeps this
      // colour until the next build.
      settingsCard.setOnClickListener(new SettingsClickListener(context));
   }

   /** A round button centred in one quarter (gravity) of a square card of edge cardSize. */
   public static CardView addRoundButton(Context context, CardView card, int gravity, int cardSize, int buttonSize) {
      FrameLayout cell = new FrameLayout(context);
      // The cell is one quarter of the card, cardSize / 2 in integer division (170 gives 85).
      // gravity picks the corner, and the button is centred inside the cell.
      FrameLayout.LayoutParams cellParams = new FrameLayout.LayoutParams(cardSize / 2, cardSize / 2);
      cellParams.gravity = gravity;
      cell.setLayoutParams(cellParams);
      card.addView(cell);
      CardView button = new CardView(context, null);
      FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
      buttonParams.gravity = Gravity.CENTER;
      button.setLayoutParams(buttonParams);
      button.setCardElevation(0.0F);
      // A radius of half the edge makes the button a circle: a 54 px button gets 27.0.
      button.setRadius(buttonSize / 2.0F);
      // Every button starts translucent white. refreshTiles later recolours the four stored
      // connectivity buttons according to their state.
      button.setCardBackgroundColor(Color.parseColor("#66ffffff"));
      cell.addView(button);
      // The caller keeps the returned button, both to put an icon in it and, for the connectivity
      // buttons, to store it in ControlCenterService.
      return button;
   }

   /** A centred icon of edge iconSize in the card. */
   public static ImageView addButtonIcon(Context context, CardView card, int iconSize) {
      ImageView icon = new ImageView(context);
      FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
      iconParams.gravity = Gravity.CENTER;
      icon.setLayoutParams(iconParams);
      // The icon is added as the card's last child, so it draws over anything already in the card;
      // the caller sets its drawable afterwards.
      card.addView(icon);
      return icon;
   }

   /**
    * Builds column one from layout_column1. A capture card on top collapses the panel, and a
    * time-out bar below shows the current screen time-out in a round badge and opens the chooser
    * when tapped. For height 400 and width 2000 the frame is 170 x 267 at left 248 and top 84,
    * with a 170 x 170 capture card and a 170 x 85 time-out card. Each build also replaces the day
    * and date clocks and the time label stored in ControlCenterService.
    */
   public static void buildColumnOne(Context context, FrameLayout parent, int width, int height) {
      // Inflated with a null parent, so the root's own layout attributes are ignored. The root
      // joins parent with default params, and positioning is done on the inner layout_top1
      // instead.
      View column = LayoutInflater.from(context).inflate(R.layout.layout_column1, null);
      parent.addView(column);
      View topLayout = column.findViewById(R.id.layout_top1);
      double size = height;
      double tileSize = 0.425 * size;
      int tileWidth = (int) tileSize;
      double spacing = size * 0.03;
      // Frame height is one tile, plus the half-tile time-out card, plus spacing: 0.425 + 0.2125 +
      // 0.03 of height, which is 267 px for height 400.
      FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(tileWidth, (int) (0.6375 * size + spacing));
      // TOP|LEFT makes the left and top margins absolute offsets inside the parent.
      topParams.gravity = Gravity.TOP | Gravity.LEFT;
      double tileWidthValue = tileWidth;
      // Column n starts at 0.03 * width + n * (0.045 + 0.425) * height. For n = 1 with height 400
      // and width 2000, that is 18 + 60 + 170 = 248, an 18 px gap after column 0, which ends at
      // 230.
      topParams.leftMargin = (int) (0.045 * size + width * 0.03 + tileWidthValue);
      topParams.topMargin = (int) (0.21 * size);
      topLayout.setLayoutParams(topParams);
      CardView captureCard = column.findViewById(R.id.cardview1);
      captureCard.setCardElevation(0.0F);
      captureCard.setCardBackgroundColor(Color.parseColor(ScreenRecordPrefs.getColorCalendar(context)));
      // (int) (0.07 * 400) = 28. The cast keeps the float radius a whole number of pixels.
      float radius = (int) (0.07 * size);
      captureCard.setRadius(radius);
      FrameLayout.LayoutParams captureParams = new FrameLayout.LayoutParams(tileWidth, tileWidth);
      // The time-out card below sits at the BOTTOM, so the two share one frame
      // with the spacing left between them.
      captureParams.gravity = Gravity.TOP;
      captureCard.setLayoutParams(captureParams);
      captureCard.setOnTouchListener(new TouchListener());
      View captureIcon = new ImageView(context);
      // (int) (170 * 0.58) = 98 px, centred in the 170 px capture card.
      int iconSize = (int) (tileWidthValue * 0.58);
      FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
      iconParams.gravity = Gravity.CENTER;
      captureIcon.setLayoutParams(iconParams);
      // Theme 1 gets the black capture drawable. This builder is only reached for themes 0 and 1,
      // so theme 0 gets the plain one.
      captureIcon.setBackgroundResource(ScreenRecordPrefs.getIndexThemeScreenRecord(context) == 1 ? R.drawable.capture_black
            : R.drawable.capture);
      captureCard.addView(captureIcon);
      captureCard.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Any exception from the ControlCenterAnimations calls is dropped, so a failed tap leaves the panel as it
            // was.
            try {
               ControlCenterAnimations.animateCollapse(context, ControlCenterService.animatedPanel).setAnimationListener(new ScreenshotAnimationListener(context));
               // The swipe handle is animated back in as the panel collapses, the same pairing
               // that hideBackground uses.
               ControlCenterAnimations.animateShow(context, ControlCenterService.topSwipeCard);
            } catch (Exception e) {}
         }
      });
      LinearLayout dateLayout = new LinearLayout(context);
      FrameLayout.LayoutParams dateLayoutParams = new FrameLayout.LayoutParams(tileWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
      dateLayoutParams.gravity = Gravity.CENTER;
      dateLayout.setLayoutParams(dateLayoutParams);
      dateLayout.setOrientation(LinearLayout.VERTICAL);
      dateLayout.setGravity(Gravity.CENTER);
      FrameLayout dayFrame = new FrameLayout(context);
      LinearLayout.LayoutParams dayFrameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      dayFrameParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
      dayFrame.setLayoutParams(dayFrameParams);
      dateLayout.addView(dayFrame);
      FrameLayout dateFrame = new FrameLayout(context);
      // (int) (170 * 0.45) = 76 px tall for the date line.
      dateFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (tileWidthValue * 0.45)));
      dateLayout.addView(dateFrame);
      // Typeface.createFromAsset throws if font/font_new.ttf is missing from assets, which would
      // end the build at this point.
      Typeface dayTypeface = Typeface.createFromAsset(context.getAssets(), "font/font_new.ttf");
      // Each build replaces ControlCenterService.dayClock, dateClock and timeLabel. Only the most recently
      // built column's clocks and label are reachable through ControlCenterService.
      ControlCenterService.dayClock = new TextClock(context);
      FrameLayout.LayoutParams dayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      dayParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      // (int) (400 * 0.01) = 4 px below the day name.
      dayParams.bottomMargin = (int) (size * 0.01);
      ControlCenterService.dayClock.setLayoutParams(dayParams);
      dayFrame.addView(ControlCenterService.dayClock);
      // The text is in SP, so it follows the user's font scale, while the boxes around it are raw
      // pixels derived from the height.
      ControlCenterService.dayClock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50.0F);
      ControlCenterService.dayClock.setTextColor(Color.WHITE);
      // Both patterns are set so the text stays the abbreviated weekday whether or not the device
      // uses 24-hour time; setAllCaps then uppercases it.
      ControlCenterService.dayClock.setFormat12Hour("EEE");
      ControlCenterService.dayClock.setFormat24Hour("EEE");
      ControlCenterService.dayClock.setAllCaps(true);
      ControlCenterService.dayClock.setTypeface(dayTypeface, Typeface.BOLD);
      String dayColor = ScreenRecordPrefs.getColorTextCalendarTop(context);
      // This replaces the white set a few lines above with the saved top calendar colour, so the
      // final colour is the saved one.
      ControlCenterService.dayClock.setTextColor(Color.parseColor(dayColor));
      Typeface dateTypeface = Typeface.createFromAsset(context.getAssets(), "font/font_bold.ttf");
      ControlCenterService.dateClock = new TextClock(context);
      FrameLayout.LayoutParams dateParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      dateParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
      // A negative margin of (int) (400 * 0.065) = 26 px raises the day number 26 px within its 76
      // px frame, closer to the weekday above.
      dateParams.topMargin = -(int) (size * 0.065);
      ControlCenterService.dateClock.setLayoutParams(dateParams);
      dateFrame.addView(ControlCenterService.dateClock);
      ControlCenterService.dateClock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 75.0F);
      ControlCenterService.dateClock.setTextColor(Color.WHITE);
      // dd is the two-digit day of the month. It does not depend on the hour format, so the 12-
      // and 24-hour patterns are the same.
      ControlCenterService.dateClock.setFormat12Hour("dd");
      ControlCenterService.dateClock.setFormat24Hour("dd");
      ControlCenterService.dateClock.setAllCaps(true);
      ControlCenterService.dateClock.setTypeface(dateTypeface, Typeface.BOLD);
      String dateColor = ScreenRecordPrefs.getColorTextCalendarBottom(context);
      ControlCenterService.dateClock.setTextColor(Color.parseColor(dateColor));
      CardView timeoutCard = column.findViewById(R.id.cardview2);
      timeoutCard.setCardElevation(0.0F);
      // The time-out card itself is fully transparent; what shows is the inner bar added below.
      timeoutCard.setCardBackgroundColor(Color.parseColor("#00000000"));
      timeoutCard.setRadius(radius);
      // (int) (170.0 / 2) = 85 px. Pinned to the bottom of the 267 px frame, it leaves 267 - 170 -
      // 85 = 12 px between it and the capture card.
      FrameLayout.LayoutParams timeoutCardParams = new FrameLayout.LayoutParams(tileWidth, (int) (tileSize / 2.0));
      timeoutCardParams.gravity = Gravity.BOTTOM;
      timeoutCard.setLayoutParams(timeoutCardParams);
      timeoutCard.setVisibility(View.VISIBLE);
      FrameLayout timeoutFrame = new FrameLayout(context);
      // The clickable frame fills the card. Because the listener below is on this frame, a tap
      // anywhere on the time-out card opens the chooser.
      FrameLayout.LayoutParams timeoutFrameParams = new FrameLayout.LayoutParams(tileWidth, tileWidth / 2);
      timeoutFrameParams.gravity = Gravity.CENTER;
      timeoutFrame.setLayoutParams(timeoutFrameParams);
      timeoutCard.addView(timeoutFrame);
      CardView timeoutBar = new CardView(context, null);
      // (int) (0.85 * 170 / 2) = 72 px high, the same edge as the small tiles of column 0.
      FrameLayout.LayoutParams timeoutBarParams = new FrameLayout.LayoutParams(tileWidth, (int) (0.85 * tileWidthValue / 2.0));
      timeoutBarParams.gravity = Gravity.CENTER;
      timeoutBar.setLayoutParams(timeoutBarParams);
      timeoutFrame.addView(timeoutBar);
      timeoutBar.setRadius((int) (0.05 * size));
      timeoutBar.setElevation(0.0F);
      timeoutBar.setCardBackgroundColor(Color.parseColor("#66000000"));
      CardView timeBadge = new CardView(context, null);
      timeBadge.setCardElevation(0.0F);
      timeBadge.setCardBackgroundColor(Color.parseColor("#44ffffff"));
      // 0.14 of height is 56 px for height 400. With radius 28, the badge is a circle.
      double badgeSize = 0.14 * size;
      timeBadge.setRadius((int) (badgeSize / 2.0));
      int badgeWidth = (int) badgeSize;
      FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(badgeWidth, badgeWidth);
      // The caption below is RIGHT|CENTER_VERTICAL, so
      // badge and caption sit at opposite ends of the bar.
      badgeParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
      // (int) 12.0 = 12 px in from the bar's left end, the same spacing used between column parts.
      badgeParams.leftMargin = (int) spacing;
      timeBadge.setLayoutParams(badgeParams);
      timeoutBar.addView(timeBadge);
      ControlCenterService.timeLabel = new TextView(context);
      FrameLayout.LayoutParams timeLabelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      timeLabelParams.gravity = Gravity.CENTER;
      ControlCenterService.timeLabel.setLayoutParams(timeLabelParams);
      timeBadge.addView(ControlCenterService.timeLabel);
      // A placeholder until refreshTiles writes the current time-out. A time-out outside the seven
      // known values never overwrites it, so "10m" can remain.
      ControlCenterService.timeLabel.setText("10m");
      ControlCenterService.timeLabel.setSingleLine();
      ControlCenterService.timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
      ControlCenterService.timeLabel.setTextColor(Color.WHITE);
      TextView timeoutText = new TextView(context);
      FrameLayout.LayoutParams timeoutTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      timeoutTextParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
      // (int) (400 * 0.08) = 32 px from the bar's right end.
      timeoutTextParams.rightMargin = (int) (size * 0.08);
      timeoutText.setLayoutParams(timeoutTextParams);
      timeoutBar.addView(timeoutText);
      // The newline splits the caption onto two lines, and setGravity centres each one.
      timeoutText.setText("Screen\nTime out");
      timeoutText.setGravity(Gravity.CENTER);
      timeoutText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
      timeoutText.setTextColor(Color.WHITE);
      // Opens the screen time-out chooser in place of the main layout
      timeoutFrame.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // ControlCenterService.timeoutLayout and mainPanel must already be set when this fires.
            // refreshTiles then re-highlights the current time-out.
            ControlCenterService.timeoutLayout.setVisibility(View.VISIBLE);
            // mainPanel is hidden before the animations run, so the chooser takes its place at
            // once and the hide animation plays on a view that is already GONE.
            ControlCenterService.mainPanel.setVisibility(View.GONE);
            ControlCenterAnimations.animateShow(context, ControlCenterService.timeoutLayout);
            ControlCenterAnimations.animateHide(context, ControlCenterService.mainPanel);
            // width and height are the values this column was built with, so refreshed tiles and
            // icons keep the build-time sizes.
            BluetoothHelper.refreshTiles(context, width, height);
         }
      });
   }

   /**
    * Same layout and sizes as buildColumnOne; only the colours differ. The capture card takes
    * AppFlags.accentColor, and the time-out bar is translucent white instead of translucent black. Height 400
    * gives the same 170 px tile and 248 px left edge.
    */
   public static void buildColumnTwo(Context context, FrameLayout parent, int width, int height) {
      View column = LayoutInflater.from(context).inflate(R.layout.layout_column1, null);
      parent.addView(column);
      View topLayout = column.findViewById(R.id.layout_top1);
      double size = height;
      double tileSize = 0.425 * size;
      int tileWidth = (int) tileSize;
      double spacing = size * 0.03;
      FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(tileWidth, (int) (0.6375 * size + spacing));
      topParams.gravity = Gravity.TOP | Gravity.LEFT;
      double tileWidthValue = tileWidth;
      topParams.leftMargin = (int) (0.045 * size + width * 0.03 + tileWidthValue);
      topParams.topMargin = (int) (0.21 * size);
      topLayout.setLayoutParams(topParams);
      CardView captureCard = column.findViewById(R.id.cardview1);
      captureCard.setCardElevation(0.0F);
      ScreenRecordPrefs.getColorCalendar(context);
      // The accent colour is read once at build time; a later change to AppFlags.accentColor shows
      // only after the panel is rebuilt.
      captureCard.setCardBackgroundColor(Color.parseColor(AppFlags.accentColor));
      float radius = (int) (0.07 * size);
      captureCard.setRadius(radius);
      FrameLayout.LayoutParams captureParams = new FrameLayout.LayoutParams(tileWidth, tileWidth);
      captureParams.gravity = Gravity.TOP;
      captureCard.setLayoutParams(captureParams);
      captureCard.setOnTouchListener(new TouchListener());
      // The same collapse-and-show behaviour as in buildColumnOne. Here the listener is attached
      // before the icon is added, which has no effect on the result.
      captureCard.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            try {
               ControlCenterAnimations.animateCollapse(context, ControlCenterService.animatedPanel).setAnimationListener(new ScreenshotAnimationListener(context));
               ControlCenterAnimations.animateShow(context, ControlCenterService.topSwipeCard);
            } catch (Exception e) {}
         }
      });
      View captureIcon = new ImageView(context);
      int iconSize = (int) (tileWidthValue * 0.58);
      FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
      iconParams.gravity = Gravity.CENTER;
      captureIcon.setLayoutParams(iconParams);
      // buildPanel calls this builder only for themes other than 0 and 1, so this check is false
      // there and the plain capture drawable is used.
      captureIcon.setBackgroundResource(ScreenRecordPrefs.getIndexThemeScreenRecord(context) == 1 ? R.drawable.capture_black
            : R.drawable.capture);
      captureCard.addView(captureIcon);
      LinearLayout dateLayout = new LinearLayout(context);
      FrameLayout.LayoutParams dateLayoutParams = new FrameLayout.LayoutParams(tileWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
      dateLayoutParams.gravity = Gravity.CENTER;
      dateLayout.setLayoutParams(dateLayoutParams);
      dateLayout.setOrientation(LinearLayout.VERTICAL);
      dateLayout.setGravity(Gravity.CENTER);
      FrameLayout dayFrame = new FrameLayout(context);
      LinearLayout.LayoutParams dayFrameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      dayFrameParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
      dayFrame.setLayoutParams(dayFrameParams);
      dateLayout.addView(dayFrame);
      FrameLayout dateFrame = new FrameLayout(context);
      dateFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (tileWidthValue * 0.45)));
      dateLayout.addView(dateFrame);
      Typeface dayTypeface = Typeface.createFromAsset(context.getAssets(), "font/font_new.ttf");
      ControlCenterService.dayClock = new TextClock(context);
      FrameLayout.LayoutParams dayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      dayParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      dayParams.bottomMargin = (int) (size * 0.01);
      ControlCenterService.dayClock.setLayoutParams(dayParams);
      dayFrame.addView(ControlCenterService.dayClock);
      ControlCenterService.dayClock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50.0F);
      ControlCenterService.dayClock.setTextColor(Color.WHITE);
      ControlCenterService.dayClock.setFormat12Hour("EEE");
      ControlCenterService.dayClock.setFormat24Hour("EEE");
      ControlCenterService.dayClock.setAllCaps(true);
      ControlCenterService.dayClock.setTypeface(dayTypeface, Typeface.BOLD);
      String dayColor = ScreenRecordPrefs.getColorTextCalendarTop(context);
      ControlCenterService.dayClock.setTextColor(Color.parseColor(dayColor));
      Typeface dateTypeface = Typeface.createFromAsset(context.getAssets(), "font/font_bold.ttf");
      ControlCenterService.dateClock = new TextClock(context);
      FrameLayout.LayoutParams dateParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      dateParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
      dateParams.topMargin = -(int) (size * 0.065);
      ControlCenterService.dateClock.setLayoutParams(dateParams);
      dateFrame.addView(ControlCenterService.dateClock);
      ControlCenterService.dateClock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 75.0F);
      ControlCenterService.dateClock.setTextColor(Color.WHITE);
      ControlCenterService.dateClock.setFormat12Hour("dd");
      ControlCenterService.dateClock.setFormat24Hour("dd");
      ControlCenterService.dateClock.setAllCaps(true);
      ControlCenterService.dateClock.setTypeface(dateTypeface, Typeface.BOLD);
      String dateColor = ScreenRecordPrefs.getColorTextCalendarBottom(context);
      ControlCenterService.dateClock.setTextColor(Color.parseColor(dateColor));
      CardView timeoutCard = column.findViewById(R.id.cardview2);
      timeoutCard.setCardElevation(0.0F);
      timeoutCard.setCardBackgroundColor(Color.parseColor("#00000000"));
      timeoutCard.setRadius(radius);
      FrameLayout.LayoutParams timeoutCardParams = new FrameLayout.LayoutParams(tileWidth, (int) (tileSize / 2.0));
      timeoutCardParams.gravity = Gravity.BOTTOM;
      timeoutCard.setLayoutParams(timeoutCardParams);
      timeoutCard.setVisibility(View.VISIBLE);
      FrameLayout timeoutFrame = new FrameLayout(context);
      FrameLayout.LayoutParams timeoutFrameParams = new FrameLayout.LayoutParams(tileWidth, tileWidth / 2);
      timeoutFrameParams.gravity = Gravity.CENTER;
      timeoutFrame.setLayoutParams(timeoutFrameParams);
      timeoutCard.addView(timeoutFrame);
      CardView timeoutBar = new CardView(context, null);
      FrameLayout.LayoutParams timeoutBarParams = new FrameLayout.LayoutParams(tileWidth, (int) (0.85 * tileWidthValue / 2.0));
      timeoutBarParams.gravity = Gravity.CENTER;
      timeoutBar.setLayoutParams(timeoutBarParams);
      timeoutFrame.addView(timeoutBar);
      timeoutBar.setRadius((int) (0.05 * size));
      timeoutBar.setElevation(0.0F);
      timeoutBar.setCardBackgroundColor(Color.parseColor("#30ffffff"));
      CardView timeBadge = new CardView(context, null);
      timeBadge.setCardElevation(0.0F);
      timeBadge.setCardBackgroundColor(Color.parseColor("#44ffffff"));
      double badgeSize = 0.14 * size;
      timeBadge.setRadius((int) (badgeSize / 2.0));
      int badgeWidth = (int) badgeSize;
      FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(badgeWidth, badgeWidth);
      badgeParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
      badgeParams.leftMargin = (int) spacing;
      timeBadge.setLayoutParams(badgeParams);
      timeoutBar.addView(timeBadge);
      ControlCenterService.timeLabel = new TextView(context);
      FrameLayout.LayoutParams timeLabelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      timeLabelParams.gravity = Gravity.CENTER;
      ControlCenterService.timeLabel.setLayoutParams(timeLabelParams);
      timeBadge.addView(ControlCenterService.timeLabel);
      // As in buildColumnOne, this label keeps "10m" until refreshTiles matches one of the seven
      // known time-outs.
      ControlCenterService.timeLabel.setText("10m");
      ControlCenterService.timeLabel.setSingleLine();
      ControlCenterService.timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
      ControlCenterService.timeLabel.setTextColor(Color.WHITE);
      TextView timeoutText = new TextView(context);
      FrameLayout.LayoutParams timeoutTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      timeoutTextParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
      timeoutTextParams.rightMargin = (int) (size * 0.08);
      timeoutText.setLayoutParams(timeoutTextParams);
      timeoutBar.addView(timeoutText);
      timeoutText.setText("Screen\nTime out");
      timeoutText.setGravity(Gravity.CENTER);
      timeoutText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
      timeoutText.setTextColor(Color.WHITE);
      // Opens the screen time-out chooser in place of the main layout
      timeoutFrame.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            ControlCenterService.timeoutLayout.setVisibility(View.VISIBLE);
            ControlCenterService.mainPanel.setVisibility(View.GONE);
            ControlCenterAnimations.animateShow(context, ControlCenterService.timeoutLayout);
            ControlCenterAnimations.animateHide(context, ControlCenterService.mainPanel);
            // Refreshes with the captured build-time width and height, which rewrites timeLabel
            // from the current system time-out.
            BluetoothHelper.refreshTiles(context, width, height);
         }
      });
   }

   /**
    * Builds column two: a brightness bar card on the left and a volume bar card on the right. Each
    * card holds a VerticalSeekBar inflated from processbar_layout_landscape, with an icon near its
    * bottom. The bars and the sound icon are stored in ControlCenterService; the bars start from
    * the current brightness and volume and write changes straight to system settings and
    * VolumeHelper. For height 400 and width 2000 the frame is 170 x 259 at left 436 and holds two
    * 73 x 259 cards.
    */
   public static void buildBrightnessColumn(Context context, FrameLayout parent, int width, int height) {
      View column = LayoutInflater.from(context).inflate(R.layout.layout_column1, null);
      parent.addView(column);
      View topLayout = column.findViewById(R.id.layout_top1);
      double size = height;
      int columnWidth = (int) (size * 0.425);
      // (int) (4 + 255) = 259 px for height 400, which is 8 px shorter than the 267 px frames of
      // columns 0 and one.
      int columnHeight = (int) (0.01 * size + 0.6375 * size);
      FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(columnWidth, columnHeight);
      topParams.gravity = Gravity.TOP | Gravity.LEFT;
      double offset = height * 2;
      // offset is 2 * height, so this is the n = 2 case of the column formula: 36 + 60 + (int) 340
      // = 436 for height 400 and width 2000, 18 px after column one, which ends at 418.
      topParams.leftMargin = (int) (0.045 * offset + width * 0.03 + (int) (offset * 0.425));
      topParams.topMargin = (int) (0.21 * size);
      topLayout.setLayoutParams(topParams);
      CardView brightnessCard = column.findViewById(R.id.cardview1);
      brightnessCard.setCardElevation(0.0F);
      brightnessCard.setCardBackgroundColor(Color.parseColor("#77000000"));
      // (int) (0.06 * 400) = 24. It is reused for the card corners, the bar corners and the icons'
      // bottom margin.
      int cornerRadius = (int) (0.06 * size);
      float radius = cornerRadius;
      brightnessCard.setRadius(radius);
      // The integer division happens first: 170 / 2 = 85, then 85 * 0.87 = 73.95, cast to 73. Two
      // 73 px cards pinned LEFT and RIGHT in a 170 px frame leave a 24 px gap.
      int barWidth = (int) (columnWidth / 2 * 0.87);
      FrameLayout.LayoutParams brightnessCardParams = new FrameLayout.LayoutParams(barWidth, columnHeight);
      brightnessCardParams.gravity = Gravity.LEFT;
      brightnessCard.setLayoutParams(brightnessCardParams);
      View brightnessView = LayoutInflater.from(context).inflate(R.layout.processbar_layout_landscape, null);
      brightnessCard.addView(brightnessView);
      // The bar is found inside the inflated view and given new params. The layout must contain
      // R.id.verticalSeekBar, or the next line throws NullPointerException.
      ControlCenterService.brightnessSeekBar = brightnessView.findViewById(R.id.verticalSeekBar);
      FrameLayout.LayoutParams brightnessBarParams = new FrameLayout.LayoutParams(barWidth, FrameLayout.LayoutParams.MATCH_PARENT);
      // It anchors the bar, and the icon below, to the bottom centre of the card.
      brightnessBarParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      ControlCenterService.brightnessSeekBar.setLayoutParams(brightnessBarParams);
      ControlCenterService.brightnessSeekBar.setBarCornerRadius(cornerRadius);
      // -1 comes back when the setting is absent; that -1 then goes both to setProgress and into
      // the icon crop width below.
      int brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness", -1);
      ControlCenterService.brightnessSeekBar.setProgress(brightness);
      ControlCenterService.brightnessSeekBar.setMaxValue(255);
      String brightnessColor = ScreenRecordPrefs.getColorBrightness(context);
      // The start and end colours are the same, so the fill is one flat colour.
      ControlCenterService.brightnessSeekBar.setBarProgressStartColor(Color.parseColor(brightnessColor));
      ControlCenterService.brightnessSeekBar.setBarProgressEndColor(Color.parseColor(brightnessColor));
      ImageView brightnessIcon = new ImageView(context);
      // (int) (400 * 0.08) = 32 px, placed 24 px above the card bottom.
      int iconSize = (int) (size * 0.08);
      FrameLayout.LayoutParams brightnessIconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
      brightnessIconParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      brightnessIconParams.bottomMargin = cornerRadius;
      brightnessIcon.setLayoutParams(brightnessIconParams);
      brightnessCard.addView(brightnessIcon);
      Bitmap iconBitmap = BitmapUtils.getBitmapFromResource(context, R.drawable.icenter_brightness);
      // The icon is cropped to the brightness fraction of its width. Level 128 on a 100 px bitmap
      // keeps (int) (100 * 128 / 255.0) = 50 px; level 255 keeps all 100.
      brightnessIcon.setImageBitmap(BitmapUtils.cropBitmap(iconBitmap, (int) (iconBitmap.getWidth() * (brightness / 255.0F))));
      // Asks for the write-settings permission once when the bar is pressed without it
      ControlCenterService.brightnessSeekBar.setOnPressListener(new ProgressChangeListener() {
         @Override
         public final Object invoke(Object value) {
            // The flag is set only when writing is not allowed and the flag still reads false.
            // Once it reads true, later presses change nothing here.
            if (!Settings.System.canWrite(context) && !ScreenRecordPrefs.getFlagChangeSystemPermission(context)) {
               ScreenRecordPrefs.setFlagChangeSystemPermission(context, true);
            }
            return null;
         }
      });
      ControlCenterService.brightnessSeekBar.setOnProgressChangeListener(new ProgressChangeListener() {
         @Override
         public final Object invoke(Object value) {
            // The new progress arrives boxed as an Object. The cast runs before the try, so a
            // value that is not an Integer throws out of the listener.
            Integer progress = (Integer) value;
            try {
               int level = progress;
               ContentResolver resolver = context.getContentResolver();
               // Manual brightness mode is written before the level because the level is
               // not applied while automatic brightness is on.
               Settings.System.putInt(resolver, "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
               // Without the write-settings permission, putInt throws SecurityException on the
               // mode write; the catch below drops it, and neither the level nor the icon changes.
               Settings.System.putInt(resolver, "screen_brightness", level);
               // The crop always starts from the uncropped iconBitmap captured above, so raising
               // the level grows the icon back as well as shrinking it.
               Bitmap cropped = BitmapUtils.cropBitmap(iconBitmap, (int) (iconBitmap.getWidth() * (level / 255.0F)));
               brightnessIcon.setImageBitmap(cropped);
            } catch (Exception e) {
               e.getMessage();
            }
            return null;
         }
      });
      CardView volumeCard = column.findViewById(R.id.cardview2);
      volumeCard.setCardElevation(0.0F);
      volumeCard.setCardBackgroundColor(Color.parseColor("#77000000"));
      volumeCard.setRadius(radius);
      FrameLayout.LayoutParams volumeCardParams = new FrameLayout.LayoutParams(barWidth, columnHeight);
      volumeCardParams.gravity = Gravity.RIGHT;
      volumeCard.setLayoutParams(volumeCardParams);
      // A second inflation of the same layout, so the volume bar is a separate VerticalSeekBar
      // that has the same view id within its own subtree.
      View volumeView = LayoutInflater.from(context).inflate(R.layout.processbar_layout_landscape, null);
      ControlCenterService.volumeSeekBar = volumeView.findViewById(R.id.verticalSeekBar);
      FrameLayout.LayoutParams volumeBarParams = new FrameLayout.LayoutParams(barWidth, FrameLayout.LayoutParams.MATCH_PARENT);
      volumeBarParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      ControlCenterService.volumeSeekBar.setLayoutParams(volumeBarParams);
      ControlCenterService.volumeSeekBar.setBarCornerRadius(cornerRadius);
      volumeCard.addView(volumeView);
      String volumeColor = ScreenRecordPrefs.getColorSound(context);
      ControlCenterService.volumeSeekBar.setBarProgressStartColor(Color.parseColor(volumeColor));
      ControlCenterService.volumeSeekBar.setBarProgressEndColor(Color.parseColor(volumeColor));
      int volume = VolumeHelper.getVolume(context);
      // The bar spans 0 to 15, and its progress values go to VolumeHelper.setVolume without
      // scaling.
      ControlCenterService.volumeSeekBar.setMaxValue(15);
      ControlCenterService.volumeSeekBar.setProgress(volume);
      ControlCenterService.volumeSeekBar.setOnProgressChangeListener(new ProgressChangeListener() {
         @Override
         public final Object invoke(Object value) {
            // Like the brightness listener, the cast happens outside the try, so only failures
            // inside VolumeHelper.setVolume are dropped.
            Integer progress = (Integer) value;
            try {
               VolumeHelper.setVolume(context, progress);
            } catch (Exception e) {
               e.getMessage();
            }
            return null;
         }
      });
      // A fresh icon replaces ControlCenterService.soundIcon on every build.
      ControlCenterService.soundIcon = new ImageView(context);
      FrameLayout.LayoutParams soundIconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
      soundIconParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      soundIconParams.bottomMargin = cornerRadius;
      ControlCenterService.soundIcon.setLayoutParams(soundIconParams);
      volumeCard.addView(ControlCenterService.soundIcon);
      View soundIconView;
      int soundIconRes;
      // The volume is read again instead of reusing volume. A value of 0 shows the mute drawable,
      // and anything above 0 shows the sound drawable.
      if (VolumeHelper.getVolume(context) > 0) {
         soundIconView = ControlCenterService.soundIcon;
         soundIconRes = R.drawable.icenter_sound_white;
      } else {
         soundIconView = ControlCenterService.soundIcon;
         soundIconRes = R.drawable.icenter_mute_white;
      }
      soundIconView.setBackgroundResource(soundIconRes);
   }

   /**
    * Same layout and sizes as buildBrightnessColumn. The cards are translucent white, and both
    * bars take their colour from AppFlags.accentColor.
    */
   public static void buildBrightnessColumnAlt(Context context, FrameLayout parent, int width, int height) {
      View column = LayoutInflater.from(context).inflate(R.layout.layout_column1, null);
      parent.addView(column);
      View topLayout = column.findViewById(R.id.layout_top1);
      double size = height;
      int columnWidth = (int) (size * 0.425);
      int columnHeight = (int) (0.01 * size + 0.6375 * size);
      FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(columnWidth, columnHeight);
      topParams.gravity = Gravity.TOP | Gravity.LEFT;
      double offset = height * 2;
      topParams.leftMargin = (int) (0.045 * offset + width * 0.03 + (int) (offset * 0.425));
      topParams.topMargin = (int) (0.21 * size);
      topLayout.setLayoutParams(topParams);
      CardView brightnessCard = column.findViewById(R.id.cardview1);
      brightnessCard.setCardElevation(0.0F);
      brightnessCard.setCardBackgroundColor(Color.parseColor("#30ffffff"));
      int cornerRadius = (int) (0.06 * size);
      float radius = cornerRadius;
      brightnessCard.setRadius(radius);
      // The same 73 px bars as buildBrightnessColumn for height 400: 170 / 2 = 85 in integer
      // division, then (int) (85 * 0.87) = 73.
      int barWidth = (int) (columnWidth / 2 * 0.87);
      FrameLayout.LayoutParams brightnessCardParams = new FrameLayout.LayoutParams(barWidth, columnHeight);
      brightnessCardParams.gravity = Gravity.LEFT;
      brightnessCard.setLayoutParams(brightnessCardParams);
      View brightnessView = LayoutInflater.from(context).inflate(R.layout.processbar_layout_landscape, null);
      brightnessCard.addView(brightnessView);
      ControlCenterService.brightnessSeekBar = brightnessView.findViewById(R.id.verticalSeekBar);
      FrameLayout.LayoutParams brightnessBarParams = new FrameLayout.LayoutParams(barWidth, FrameLayout.LayoutParams.MATCH_PARENT);
      brightnessBarParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      ControlCenterService.brightnessSeekBar.setLayoutParams(brightnessBarParams);
      ControlCenterService.brightnessSeekBar.setBarCornerRadius(cornerRadius);
      int brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness", -1);
      ControlCenterService.brightnessSeekBar.setProgress(brightness);
      ControlCenterService.brightnessSeekBar.setMaxValue(255);
      ScreenRecordPrefs.getColorBrightness(context);
      // Both bars use the accent colour as it stands at build time; the saved brightness colour is
      // read but the accent is applied.
      ControlCenterService.brightnessSeekBar.setBarProgressStartColor(Color.parseColor(AppFlags.accentColor));
      ControlCenterService.brightnessSeekBar.setBarProgressEndColor(Color.parseColor(AppFlags.accentColor));
      ImageView brightnessIcon = new ImageView(context);
      int iconSize = (int) (size * 0.08);
      FrameLayout.LayoutParams brightnessIconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
      brightnessIconParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      brightnessIconParams.bottomMargin = cornerRadius;
      brightnessIcon.setLayoutParams(brightnessIconParams);
      brightnessCard.addView(brightnessIcon);
      Bitmap iconBitmap = BitmapUtils.getBitmapFromResource(context, R.drawable.icenter_brightness);
      // The same fractional crop as the other builder: the kept width is the bitmap width times
      // brightness / 255.
      brightnessIcon.setImageBitmap(BitmapUtils.cropBitmap(iconBitmap, (int) (iconBitmap.getWidth() * (brightness / 255.0F))));
      // Asks for the write-settings permission once when the bar is pressed without it
      ControlCenterService.brightnessSeekBar.setOnPressListener(new ProgressChangeListener() {
         @Override
         public final Object invoke(Object value) {
            if (!Settings.System.canWrite(context) && !ScreenRecordPrefs.getFlagChangeSystemPermission(context)) {
               ScreenRecordPrefs.setFlagChangeSystemPermission(context, true);
            }
            return null;
         }
      });
      ControlCenterService.brightnessSeekBar.setOnProgressChangeListener(new ProgressChangeListener() {
         @Override
         public final Object invoke(Object value) {
            Integer progress = (Integer) value;
            try {
               int level = progress;
               ContentResolver resolver = context.getContentResolver();
               Settings.System.putInt(resolver, "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
               // Same order as in buildBrightnessColumn: manual mode first, then the level. A
               // SecurityException from either write is dropped by the catch.
               Settings.System.putInt(resolver, "screen_brightness", level);
               Bitmap cropped = BitmapUtils.cropBitmap(iconBitmap, (int) (iconBitmap.getWidth() * (level / 255.0F)));
               brightnessIcon.setImageBitmap(cropped);
            } catch (Exception e) {
               e.getMessage();
            }
            return null;
         }
      });
      CardView volumeCard = column.findViewById(R.id.cardview2);
      volumeCard.setCardElevation(0.0F);
      volumeCard.setCardBackgroundColor(Color.parseColor("#30ffffff"));
      volumeCard.setRadius(radius);
      FrameLayout.LayoutParams volumeCardParams = new FrameLayout.LayoutParams(barWidth, columnHeight);
      volumeCardParams.gravity = Gravity.RIGHT;
      volumeCard.setLayoutParams(volumeCardParams);
      View volumeView = LayoutInflater.from(context).inflate(R.layout.processbar_layout_landscape, null);
      ControlCenterService.volumeSeekBar = volumeView.findViewById(R.id.verticalSeekBar);
      FrameLayout.LayoutParams volumeBarParams = new FrameLayout.LayoutParams(barWidth, FrameLayout.LayoutParams.MATCH_PARENT);
      volumeBarParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      ControlCenterService.volumeSeekBar.setLayoutParams(volumeBarParams);
      ControlCenterService.volumeSeekBar.setBarCornerRadius(cornerRadius);
      volumeCard.addView(volumeView);
      ScreenRecordPrefs.getColorSound(context);
      ControlCenterService.volumeSeekBar.setBarProgressStartColor(Color.parseColor(AppFlags.accentColor));
      ControlCenterService.volumeSeekBar.setBarProgressEndColor(Color.parseColor(AppFlags.accentColor));
      int volume = VolumeHelper.getVolume(context);
      // Range 0 to 15, matching buildBrightnessColumn, so VolumeHelper receives the same values in
      // both themes.
      ControlCenterService.volumeSeekBar.setMaxValue(15);
      ControlCenterService.volumeSeekBar.setProgress(volume);
      ControlCenterService.volumeSeekBar.setOnProgressChangeListener(new ProgressChangeListener() {
         @Override
         public final Object invoke(Object value) {
            Integer progress = (Integer) value;
            try {
               VolumeHelper.setVolume(context, progress);
            } catch (Exception e) {
               e.getMessage();
            }
            return null;
         }
      });
      ControlCenterService.soundIcon = new ImageView(context);
      FrameLayout.LayoutParams soundIconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
      soundIconParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      soundIconParams.bottomMargin = cornerRadius;
      ControlCenterService.soundIcon.setLayoutParams(soundIconParams);
      volumeCard.addView(ControlCenterService.soundIcon);
      View soundIconView;
      int soundIconRes;
      if (VolumeHelper.getVolume(context) > 0) {
         soundIconView = ControlCenterService.soundIcon;
         soundIconRes = R.drawable.icenter_sound_white;
      } else {
         soundIconView = ControlCenterService.soundIcon;
         soundIconRes = R.drawable.icenter_mute_white;
      }
      soundIconView.setBackgroundResource(soundIconRes);
   }

   /**
    * Builds the first tile column: two side-by-side cards, each holding three square tiles. All
    * six are registered in ControlCenterService.addedViews for refreshTiles to fill. For height 400 and width
    * 2000 the frame is 168 x 263 at left 624 (offset 1200: 54 + 60 + 510), the cards are 73 x 259
    * and the tiles 71 px.
    */
   public static void buildTileColumnA(Context context, FrameLayout parent, int width, int height) {
      View column = LayoutInflater.from(context).inflate(R.layout.layout_column1, null);
      parent.addView(column);
      View topLayout = column.findViewById(R.id.layout_top1);
      double size = height;
      // 0.42 instead of 0.425 of height, so this frame is 168 px wide for height 400, 2 px
      // narrower than the others.
      int columnWidth = (int) (0.42 * size);
      double cardHeight = 0.6375 * size;
      FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(columnWidth, (int) (0.02 * size + cardHeight));
      topParams.gravity = Gravity.TOP | Gravity.LEFT;
      double offset = height * 3;
      // The n = 3 case of the column formula. The inner cast truncates 510.0 before the sum, which
      // gives 54 + 60 + 510 = 624.
      topParams.leftMargin = (int) (offset * 0.045 + width * 0.03 + (int) (offset * 0.425));
      topParams.topMargin = (int) (0.21 * size);
      topLayout.setLayoutParams(topParams);
      CardView leftCard = column.findViewById(R.id.cardview1);
      leftCard.setCardElevation(0.0F);
      leftCard.setCardBackgroundColor(Color.parseColor("#00000000"));
      float radius = (int) (size * 0.045);
      leftCard.setRadius(radius);
      // half is 84 for a 168 px column, and each card is (int) (84 * 0.87) = 73 px. Pinned LEFT
      // and RIGHT, the two cards leave 22 px between them.
      int half = columnWidth / 2;
      int halfWidth = (int) (half * 0.87);
      // (int) (4 + 255) = 259 px, 4 px shorter than the 263 px frame.
      int columnHeight = (int) (size * 0.01 + cardHeight);
      FrameLayout.LayoutParams leftCardParams = new FrameLayout.LayoutParams(halfWidth, columnHeight);
      leftCardParams.gravity = Gravity.LEFT;
      leftCard.setLayoutParams(leftCardParams);
      FrameLayout topFrame = new FrameLayout(context);
      // Each left-card tile sits in an 84 x 84 frame inside the 73 px card. The frame extends past
      // the card edge, but the 71 px tile inside it lands within the card.
      FrameLayout.LayoutParams topFrameParams = new FrameLayout.LayoutParams(half, half);
      topFrameParams.gravity = Gravity.TOP | Gravity.LEFT;
      topFrame.setLayoutParams(topFrameParams);
      leftCard.addView(topFrame);
      CardView topTile = new CardView(context, null);
      double columnWidthValue = columnWidth;
      // (int) (0.85 * 168 / 2) = (int) 71.4 = 71 px square tiles.
      int tileSize = (int) (0.85 * columnWidthValue / 2.0);
      FrameLayout.LayoutParams topTileParams = new FrameLayout.LayoutParams(tileSize, tileSize);
      topTileParams.gravity = Gravity.TOP | Gravity.LEFT;
      topTile.setLayoutParams(topTileParams);
      topFrame.addView(topTile);
      topTile.setRadius(radius);
      topTile.setElevation(0.0F);
      // Built translucent black. refreshTiles may repaint a tile by its action and hides every
      // tile it does not fill.
      topTile.setCardBackgroundColor(Color.parseColor("#77000000"));
      FrameLayout middleFrame = new FrameLayout(context);
      FrameLayout.LayoutParams middleFrameParams = new FrameLayout.LayoutParams(half, half);
      // The three left-card frames sit top-left, middle-right and bottom-centre.
      middleFrameParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
      // In the 259 px card, the middle frame's top is (259 - 84) / 2 = 87 and the tile is centred
      // 6 px lower. The left tiles therefore start at 0, 93 and 188 px.
      middleFrame.setLayoutParams(middleFrameParams);
      leftCard.addView(middleFrame);
      CardView middleTile = new CardView(context, null);
      FrameLayout.LayoutParams middleTileParams = new FrameLayout.LayoutParams(tileSize, tileSize);
      middleTileParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
      middleTile.setLayoutParams(middleTileParams);
      middleFrame.addView(middleTile);
      middleTile.setRadius(radius);
      middleTile.setElevation(0.0F);
      middleTile.setCardBackgroundColor(Color.parseColor("#77000000"));
      int unusedSize = (int) (columnWidthValue * 0.38 / 2.0);
      new FrameLayout.LayoutParams(unusedSize, unusedSize).gravity = Gravity.CENTER;
      FrameLayout bottomFrame = new FrameLayout(context);
      FrameLayout.LayoutParams bottomFrameParams = new FrameLayout.LayoutParams(half, half);
      bottomFrameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      bottomFrame.setLayoutParams(bottomFrameParams);
      leftCard.addView(bottomFrame);
      CardView bottomTile = new CardView(context, null);
      FrameLayout.LayoutParams bottomTileParams = new FrameLayout.LayoutParams(tileSize, tileSize);
      bottomTileParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      bottomTile.setLayoutParams(bottomTileParams);
      bottomFrame.addView(bottomTile);
      bottomTile.setRadius(radius);
      bottomTile.setElevation(0.0F);
      bottomTile.setCardBackgroundColor(Color.parseColor("#77000000"));
      CardView rightCard = column.findViewById(R.id.cardview2);
      rightCard.setCardElevation(0.0F);
      rightCard.setCardBackgroundColor(Color.parseColor("#00000000"));
      rightCard.setRadius(radius);
      FrameLayout.LayoutParams rightCardParams = new FrameLayout.LayoutParams(halfWidth, columnHeight);
      rightCardParams.gravity = Gravity.RIGHT;
      rightCard.setLayoutParams(rightCardParams);
      CardView rightTopTile = new CardView(context, null);
      FrameLayout.LayoutParams rightTopParams = new FrameLayout.LayoutParams(tileSize, tileSize);
      // The right-card tiles sit top-centre, centre and bottom-centre, with no wrapping frames.
      rightTopParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
      rightTopTile.setLayoutParams(rightTopParams);
      rightCard.addView(rightTopTile);
      rightTopTile.setRadius(radius);
      rightTopTile.setElevation(0.0F);
      rightTopTile.setCardBackgroundColor(Color.parseColor("#77000000"));
      CardView rightMiddleTile = new CardView(context, null);
      FrameLayout.LayoutParams rightMiddleParams = new FrameLayout.LayoutParams(tileSize, tileSize);
      // Centred gives a top of (259 - 71) / 2 = 94. The right tiles start at 0, 94 and 188 px,
      // level with the left card's 0, 93 and 188.
      rightMiddleParams.gravity = Gravity.CENTER;
      rightMiddleTile.setLayoutParams(rightMiddleParams);
      rightCard.addView(rightMiddleTile);
      rightMiddleTile.setRadius(radius);
      rightMiddleTile.setElevation(0.0F);
      rightMiddleTile.setCardBackgroundColor(Color.parseColor("#77000000"));
      CardView rightBottomTile = new CardView(context, null);
      FrameLayout.LayoutParams rightBottomParams = new FrameLayout.LayoutParams(tileSize, tileSize);
      rightBottomParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      rightBottomTile.setLayoutParams(rightBottomParams);
      rightCard.addView(rightBottomTile);
      rightBottomTile.setRadius(radius);
      rightBottomTile.setElevation(0.0F);
      rightBottomTile.setCardBackgroundColor(Color.parseColor("#77000000"));
      // A raw list of CardHolder wrappers. The order left top, middle, bottom, then right top,
      // middle, bottom is the order in which refreshTiles hands out tile items.
      ArrayList list = ControlCenterService.addedViews;
      list.add(new CardHolder(topTile));
      list.add(new CardHolder(middleTile));
      list.add(new CardHolder(bottomTile));
      list.add(new CardHolder(rightTopTile));
      list.add(new CardHolder(rightMiddleTile));
      list.add(new CardHolder(rightBottomTile));
   }

   /**
    * Has the same geometry as buildTileColumnA, including the 71 px tiles, the 624 px left edge at
    * height 400 and width 2000, and the same registration order. The difference is that every tile
    * starts translucent white. For themes other than 0 and 1, refreshTiles repaints the tiles it
    * fills with translucent white, or with AppFlags.accentColor for a lit torch.
    */
   public static void buildTileColumnB(Context context, FrameLayout parent, int width, int height) {
      View column = LayoutInflater.from(context).inflate(R.layout.layout_column1, null);
      parent.addView(column);
      View topLayout = column.findViewById(R.id.layout_top1);
      double size = height;
      int columnWidth = (int) (0.42 * size);
      double cardHeight = 0.6375 * size;
      FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(columnWidth, (int) (0.02 * size + cardHeight));
      topParams.gravity = Gravity.TOP | Gravity.LEFT;
      // The n = 3 case of the column formula, giving the same left edge as buildTileColumnA.
      double offset = height * 3;
      topParams.leftMargin = (int) (offset * 0.045 + width * 0.03 + (int) (offset * 0.425));
      topParams.topMargin = (int) (0.21 * size);
      topLayout.setLayoutParams(topParams);
      CardView leftCard = column.findViewById(R.id.cardview1);
      leftCard.setCardElevation(0.0F);
      leftCard.setCardBackgroundColor(Color.parseColor("#00000000"));
      float radius = (int) (size * 0.045);
      leftCard.setRadius(radius);
      int half = columnWidth / 2;
      int halfWidth = (int) (half * 0.87);
      int columnHeight = (int) (size * 0.01 + cardHeight);
      FrameLayout.LayoutParams leftCardParams = new FrameLayout.LayoutParams(halfWidth, columnHeight);
      leftCardParams.gravity = Gravity.LEFT;
      leftCard.setLayoutParams(leftCardParams);
      FrameLayout topFrame = new FrameLayout(context);
      FrameLayout.LayoutParams topFrameParams = new FrameLayout.LayoutParams(half, half);
      topFrameParams.gravity = Gravity.TOP | Gravity.LEFT;
      topFrame.setLayoutParams(topFrameParams);
      leftCard.addView(topFrame);
      CardView topTile = new CardView(context, null);
      double columnWidthValue = columnWidth;
      int tileSize = (int) (0.85 * columnWidthValue / 2.0);
      FrameLayout.LayoutParams topTileParams = new FrameLayout.LayoutParams(tileSize, tileSize);
      topTileParams.gravity = Gravity.TOP | Gravity.LEFT;
      topTile.setLayoutParams(topTileParams);
      topFrame.addView(topTile);
      topTile.setRadius(radius);
      topTile.setElevation(0.0F);
      topTile.setCardBackgroundColor(Color.parseColor("#30ffffff"));
      FrameLayout middleFrame = new FrameLayout(context);
      FrameLayout.LayoutParams middleFrameParams = new FrameLayout.LayoutParams(half, half);
      middleFrameParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
      middleFrame.setLayoutParams(middleFrameParams);
      leftCard.addView(middleFrame);
      CardView middleTile = new CardView(context, null);
      FrameLayout.LayoutParams middleTileParams = new FrameLayout.LayoutParams(tileSize, tileSize);
      middleTileParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
      middleTile.setLayoutParams(middleTileParams);
      middleFrame.addView(middleTile);
      middleTile.setRadius(radius);
      middleTile.setElevation(0.0F);
      middleTile.setCardBackgroundColor(Color.parseColor("#30ffffff"));
      int unusedSize = (int) (columnWidthValue * 0.38 / 2.0);
      new FrameLayout.LayoutParams(unusedSize, unusedSize).gravity = Gravity.CENTER;
      FrameLayout bottomFrame = new FrameLayout(context);
      FrameLayout.LayoutParams bottomFrameParams = new FrameLayout.LayoutParams(half, half);
      bottomFrameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      bottomFrame.setLayoutParams(bottomFrameParams);
      leftCard.addView(bottomFrame);
      CardView bottomTile = new CardView(context, null);
      FrameLayout.LayoutParams bottomTileParams = new FrameLayout.LayoutParams(tileSize, tileSize);
      bottomTileParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      bottomTile.setLayoutParams(bottomTileParams);
      bottomFrame.addView(bottomTile);
      bottomTile.setRadius(radius);
      bottomTile.setElevation(0.0F);
      bottomTile.setCardBackgroundColor(Color.parseColor("#30ffffff"));
      CardView rightCard = column.findViewById(R.id.cardview2);
      rightCard.setCardElevation(0.0F);
      rightCard.setCardBackgroundColor(Color.parseColor("#00000000"));
      rightCard.setRadius(radius);
      FrameLayout.LayoutParams rightCardParams = new FrameLayout.LayoutParams(halfWidth, columnHeight);
      rightCardParams.gravity = Gravity.RIGHT;
      rightCard.setLayoutParams(rightCardParams);
      CardView rightTopTile = new CardView(context, null);
      FrameLayout.LayoutParams rightTopParams = new FrameLayout.LayoutParams(tileSize, tileSize);
      rightTopParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
      rightTopTile.setLayoutParams(rightTopParams);
      rightCard.addView(rightTopTile);
      rightTopTile.setRadius(radius);
      rightTopTile.setElevation(0.0F);
      rightTopTile.setCardBackgroundColor(Color.parseColor("#30ffffff"));
      CardView rightMiddleTile = new CardView(context, null);
      FrameLayout.LayoutParams rightMiddleParams = new FrameLayout.LayoutParams(tileSize, tileSize);
      rightMiddleParams.gravity = Gravity.CENTER;
      rightMiddleTile.setLayoutParams(rightMiddleParams);
      rightCard.addView(rightMiddleTile);
      rightMiddleTile.setRadius(radius);
      rightMiddleTile.setElevation(0.0F);
      rightMiddleTile.setCardBackgroundColor(Color.parseColor("#30ffffff"));
      CardView rightBottomTile = new CardView(context, null);
      FrameLayout.LayoutParams rightBottomParams = new FrameLayout.LayoutParams(tileSize, tileSize);
      rightBottomParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      rightBottomTile.setLayoutParams(rightBottomParams);
      rightCard.addView(rightBottomTile);
      rightBottomTile.setRadius(radius);
      rightBottomTile.setElevation(0.0F);
      rightBottomTile.setCardBackgroundColor(Color.parseColor("#30ffffff"));
      // The six cards are registered in the same order as buildTileColumnA, so a given tile item
      // lands in the same position in either theme.
      ArrayList list = ControlCenterService.addedViews;
      list.add(new CardHolder(topTile));
      list.add(new CardHolder(middleTile));
      list.add(new CardHolder(bottomTile));
      list.add(new CardHolder(rightTopTile));
      list.add(new CardHolder(rightMiddleTile));
      list.add(new CardHolder(rightBottomTile));
   }

   /**
    * Builds the last, half-width column: a transparent card holding three tiles in the same
    * top-left, middle-right and bottom-centre frames as the left card of buildTileColumnA. The
    * three are registered after the six from column A or B. It is built for every theme, and its
    * tiles start translucent black.
    */
   public static void buildTileColumnC(Context context, FrameLayout parent, int width, int height) {
      View column = LayoutInflater.from(context).inflate(R.layout.layout_column1, null);
      parent.addView(column);
      View topLayout = column.findViewById(R.id.layout_top1);
      double size = height;
      int columnWidth = (int) (size * 0.425);
      int half = columnWidth / 2;
      double cardHeight = 0.6375 * size;
      // Half a column wide: 85 x 263 for height 400.
      FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(half, (int) (0.02 * size + cardHeight));
      topParams.gravity = Gravity.TOP | Gravity.LEFT;
      double offset = height * 4;
      // The n = 4 case: 72 + 60 + 680 = 812 for height 400 and width 2000. The frame ends at 897,
      // which is the 0.03 * width + 2.0925 * height bound that buildPanel sizes against.
      topParams.leftMargin = (int) (offset * 0.045 + width * 0.03 + (int) (offset * 0.425));
      topParams.topMargin = (int) (0.21 * size);
      topLayout.setLayoutParams(topParams);
      CardView leftCard = column.findViewById(R.id.cardview1);
      leftCard.setCardElevation(0.0F);
      leftCard.setCardBackgroundColor(Color.parseColor("#00000000"));
      float radius = (int) (size * 0.045);
      leftCard.setRadius(radius);
      // (int) (85 * 0.87) = 73 px, the same card width as in columns A and B.
      FrameLayout.LayoutParams leftCardParams = new FrameLayout.LayoutParams((int) (half * 0.87), (int) (size * 0.01 + cardHeight));
      leftCardParams.gravity = Gravity.LEFT;
      leftCard.setLayoutParams(leftCardParams);
      FrameLayout topFrame = new FrameLayout(context);
      FrameLayout.LayoutParams topFrameParams = new FrameLayout.LayoutParams(half, half);
      topFrameParams.gravity = Gravity.TOP | Gravity.LEFT;
      topFrame.setLayoutParams(topFrameParams);
      leftCard.addView(topFrame);
      CardView topTile = new CardView(context, null);
      double columnWidthValue = columnWidth;
      // Computed from the full 170 px column width: (int) 72.25 = 72 px, 1 px larger than the 71
      // px tiles of columns A and B.
      int tileSize = (int) (0.85 * columnWidthValue / 2.0);
      FrameLayout.LayoutParams topTileParams = new FrameLayout.LayoutParams(tileSize, tileSize);
      topTileParams.gravity = Gravity.TOP | Gravity.LEFT;
      topTile.setLayoutParams(topTileParams);
      topFrame.addView(topTile);
      topTile.setRadius(radius);
      topTile.setElevation(0.0F);
      topTile.setCardBackgroundColor(Color.parseColor("#77000000"));
      ArrayList list = ControlCenterService.addedViews;
      FrameLayout middleFrame = new FrameLayout(context);
      FrameLayout.LayoutParams middleFrameParams = new FrameLayout.LayoutParams(half, half);
      middleFrameParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
      middleFrame.setLayoutParams(middleFrameParams);
      leftCard.addView(middleFrame);
      CardView middleTile = new CardView(context, null);
      FrameLayout.LayoutParams middleTileParams = new FrameLayout.LayoutParams(tileSize, tileSize);
      middleTileParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
      middleTile.setLayoutParams(middleTileParams);
      middleFrame.addView(middleTile);
      middleTile.setRadius(radius);
      middleTile.setElevation(0.0F);
      middleTile.setCardBackgroundColor(Color.parseColor("#77000000"));
      int unusedSize = (int) (columnWidthValue * 0.38 / 2.0);
      new FrameLayout.LayoutParams(unusedSize, unusedSize).gravity = Gravity.CENTER;
      FrameLayout bottomFrame = new FrameLayout(context);
      FrameLayout.LayoutParams bottomFrameParams = new FrameLayout.LayoutParams(half, half);
      bottomFrameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      bottomFrame.setLayoutParams(bottomFrameParams);
      leftCard.addView(bottomFrame);
      CardView bottomTile = new CardView(context, null);
      FrameLayout.LayoutParams bottomTileParams = new FrameLayout.LayoutParams(tileSize, tileSize);
      bottomTileParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      bottomTile.setLayoutParams(bottomTileParams);
      bottomFrame.addView(bottomTile);
      bottomTile.setRadius(radius);
      bottomTile.setElevation(0.0F);
      bottomTile.setCardBackgroundColor(Color.parseColor("#77000000"));
      // When addedViews starts empty for the build, these become slots 6, 7 and 8. refreshTiles
      // fills at most eight slots, so slot 8 is left INVISIBLE.
      list.add(new CardHolder(topTile));
      list.add(new CardHolder(middleTile));
      list.add(new CardHolder(bottomTile));
   }

   /**
    * Builds the connectivity panel, which starts hidden. It is a square card split into four
    * cells: airplane mode top-left, mobile data top-right, Wi-Fi bottom-left and Bluetooth
    * bottom-right. Sizes derive from size alone: 500 gives a 400 px card with a 50
    * px radius, 200 px cells, 80 px buttons and 36 px icons. It assigns the static cards, icons
    * and status views that updateConnectivityPanel reads.
    */
   public static void buildConnectivityPanel(Context context, FrameLayout parent, int size) {
      // panelBottom holds the inflated root of wifi_mobile_bluetooth_large; the card found inside
      // it carries the four cells.
      ControlCenterService.panelBottom = LayoutInflater.from(context).inflate(R.layout.wifi_mobile_bluetooth_large, null);
      CardView panelCard = ControlCenterService.panelBottom.findViewById(R.id.cardView1);
      panelCard.setCardElevation(0.0F);
      panelCard.setCardBackgroundColor(Color.parseColor("#77000000"));
      double sizeValue = size;
      panelCard.setRadius((int) (0.1 * sizeValue));
      int panelSize = (int) (0.8 * sizeValue);
      FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(panelSize, panelSize);
      panelParams.gravity = Gravity.CENTER;
      panelCard.setLayoutParams(panelParams);
      parent.addView(ControlCenterService.panelBottom);
      // Added hidden. A tap that reaches panelBottom itself goes to
      // ConnectivityPanelCloseListener.
      ControlCenterService.panelBottom.setVisibility(View.GONE);
      ControlCenterService.panelBottom.setOnClickListener(new ConnectivityPanelCloseListener(context));
      FrameLayout airplaneFrame = new FrameLayout(context);
      // Integer division: a 400 px card gives 200 px cells, and an odd size such as 401 also gives
      // 200, leaving 1 px spare.
      int cellSize = panelSize / 2;
      FrameLayout.LayoutParams airplaneFrameParams = new FrameLayout.LayoutParams(cellSize, cellSize);
      airplaneFrameParams.gravity = Gravity.TOP | Gravity.LEFT;
      airplaneFrame.setLayoutParams(airplaneFrameParams);
      panelCard.addView(airplaneFrame);
      LinearLayout airplaneLayout = new LinearLayout(context);
      FrameLayout.LayoutParams airplaneLayoutParams = new FrameLayout.LayoutParams(cellSize, cellSize);
      airplaneLayout.setLayoutParams(airplaneLayoutParams);
      airplaneFrame.addView(airplaneLayout);
      // Gravity is set after setLayoutParams, but the view holds this same params object, so the
      // value still applies at the next layout.
      airplaneLayoutParams.gravity = Gravity.CENTER;
      airplaneLayout.setGravity(Gravity.CENTER);
      airplaneLayout.setOrientation(LinearLayout.VERTICAL);
      // Each build replaces the static airplaneCard that updateConnectivityPanel recolours.
      airplaneCard = new CardView(context, null);
      double panelSizeValue = panelSize;
      int buttonSize = (int) (0.4 * panelSizeValue / 2.0);
      FrameLayout.LayoutParams airplaneCardParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
      airplaneCardParams.gravity = Gravity.CENTER;
      // (int) (size * 0.012), 6 px for size 500, added to the top and left of the airplane button
      // only.
      airplaneCardParams.topMargin = airplaneCardParams.leftMargin = (int) (sizeValue * 0.012);
      airplaneCard.setLayoutParams(airplaneCardParams);
      airplaneLayout.addView(airplaneCard);
      // (int) (0.7 * panelSize / 4), which is 70 for size 500; the same radius is reused for all
      // four buttons.
      float buttonRadius = (int) (0.7 * panelSizeValue / 4.0);
      airplaneCard.setRadius(buttonRadius);
      airplaneCard.setElevation(0.0F);
      View airplaneIcon = new ImageView(context);
      int iconSize = (int) (panelSizeValue * 0.18 / 2.0);
      FrameLayout.LayoutParams airplaneIconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
      airplaneIconParams.gravity = Gravity.CENTER;
      airplaneIcon.setLayoutParams(airplaneIconParams);
      airplaneIcon.setBackgroundResource(R.drawable.icenter_airplane_mode);
      airplaneCard.addView(airplaneIcon);
      try {
         // The initial colour follows airplane mode right away, but the status text below starts
         // as "Off" until updateConnectivityPanel writes it.
         if (AirplaneMode.isOn(context)) {
            String airplaneColor = ScreenRecordPrefs.getColorAirplane(context);
            airplaneCard.setCardBackgroundColor(Color.parseColor(airplaneColor));
         } else {
            airplaneCard.setCardBackgroundColor(Color.parseColor("#66ffffff"));
         }
      } catch (Exception e) {
         e.getMessage();
      }
      BitmapUtils.applyRipple(airplaneCard);
      airplaneCard.setOnClickListener(new AirplaneModeClickListener(context));
      TextView airplaneLabel = new TextView(context);
      FrameLayout.LayoutParams airplaneLabelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      airplaneLabelParams.gravity = Gravity.CENTER;
      // (int) (500 * 0.02) = 10 px above each label, and (int) (500 * 0.01) = 5 px above each
      // status line on the next use.
      int labelMargin = (int) (sizeValue * 0.02);
      airplaneLabelParams.topMargin = labelMargin;
      airplaneLabel.setLayoutParams(airplaneLabelParams);
      airplaneLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
      airplaneLabel.setTextColor(Color.WHITE);
      airplaneLabel.setText("Airplane Mode");
      airplaneLayout.addView(airplaneLabel);
      airplaneStatus = new TextView(context);
      FrameLayout.LayoutParams airplaneStatusParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      airplaneStatusParams.gravity = Gravity.CENTER;
      int statusMargin = (int) (sizeValue * 0.01);
      airplaneStatusParams.setMargins(0, statusMargin, 0, 0);
      airplaneStatus.setLayoutParams(airplaneStatusParams);
      airplaneStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
      airplaneStatus.setTextColor(Color.WHITE);
      airplaneStatus.setText("Off");
      airplaneLayout.addView(airplaneStatus);
      FrameLayout mobileFrame = new FrameLayout(context);
      FrameLayout.LayoutParams mobileFrameParams = new FrameLayout.LayoutParams(cellSize, cellSize);
      mobileFrameParams.gravity = Gravity.TOP | Gravity.RIGHT;
      mobileFrame.setLayoutParams(mobileFrameParams);
      panelCard.addView(mobileFrame);
      LinearLayout mobileLayout = new LinearLayout(context);
      mobileLayout.setLayoutParams(new FrameLayout.LayoutParams(cellSize, cellSize));
      mobileFrame.addView(mobileLayout);
      airplaneLayoutParams.gravity = Gravity.CENTER;
      mobileLayout.setGravity(Gravity.CENTER);
      mobileLayout.setOrientation(LinearLayout.VERTICAL);
      mobileCard = new CardView(context, null);
      FrameLayout.LayoutParams mobileCardParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
      mobileCardParams.gravity = Gravity.CENTER;
      mobileCard.setLayoutParams(mobileCardParams);
      mobileLayout.addView(mobileCard);
      mobileCard.setRadius(buttonRadius);
      mobileCard.setElevation(0.0F);
      View mobileIcon = new ImageView(context);
      FrameLayout.LayoutParams mobileIconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
      mobileIconParams.gravity = Gravity.CENTER;
      mobileIcon.setLayoutParams(mobileIconParams);
      mobileIcon.setBackgroundResource(R.drawable.icenter_signal);
      mobileCard.addView(mobileIcon);
      try {
         // Exceptions from MobileData.isDataEnabled, or a malformed saved colour, are dropped,
         // leaving the card without a colour set by this code.
         if (MobileData.isDataEnabled(context)) {
            String mobileColor = ScreenRecordPrefs.getColorMobile(context);
            mobileCard.setCardBackgroundColor(Color.parseColor(mobileColor));
         } else {
            mobileCard.setCardBackgroundColor(Color.parseColor("#66ffffff"));
         }
      } catch (Exception e) {}
      mobileCard.setOnClickListener(new DataUsageClickListener(context));
      TextView mobileLabel = new TextView(context);
      FrameLayout.LayoutParams mobileLabelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      mobileLabelParams.gravity = Gravity.CENTER;
      mobileLabelParams.topMargin = labelMargin;
      mobileLabel.setLayoutParams(mobileLabelParams);
      mobileLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
      mobileLabel.setTextColor(Color.WHITE);
      mobileLabel.setText("Mobile data");
      mobileLayout.addView(mobileLabel);
      mobileStatus = new TextView(context);
      FrameLayout.LayoutParams mobileStatusParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      mobileStatusParams.gravity = Gravity.CENTER;
      mobileStatusParams.setMargins(0, statusMargin, 0, 0);
      mobileStatus.setLayoutParams(mobileStatusParams);
      mobileStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
      mobileStatus.setTextColor(Color.WHITE);
      mobileStatus.setText("Off");
      mobileLayout.addView(mobileStatus);
      FrameLayout wifiFrame = new FrameLayout(context);
      FrameLayout.LayoutParams wifiFrameParams = new FrameLayout.LayoutParams(cellSize, cellSize);
      wifiFrameParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
      wifiFrame.setLayoutParams(wifiFrameParams);
      panelCard.addView(wifiFrame);
      LinearLayout wifiLayout = new LinearLayout(context);
      FrameLayout.LayoutParams wifiLayoutParams = new FrameLayout.LayoutParams(cellSize, cellSize);
      wifiLayout.setLayoutParams(wifiLayoutParams);
      wifiFrame.addView(wifiLayout);
      wifiLayoutParams.gravity = Gravity.CENTER;
      wifiLayout.setGravity(Gravity.CENTER);
      wifiLayout.setOrientation(LinearLayout.VERTICAL);
      wifiCard = new CardView(context, null);
      FrameLayout.LayoutParams wifiCardParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
      wifiCardParams.gravity = Gravity.CENTER;
      wifiCard.setLayoutParams(wifiCardParams);
      wifiLayout.addView(wifiCard);
      // Translucent white first; the try below replaces it unless the try throws before setting a
      // colour.
      wifiCard.setCardBackgroundColor(Color.parseColor("#66ffffff"));
      wifiCard.setRadius(buttonRadius);
      wifiCard.setElevation(0.0F);
      wifiIcon = new ImageView(context);
      FrameLayout.LayoutParams wifiIconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
      wifiIconParams.gravity = Gravity.CENTER;
      wifiIcon.setLayoutParams(wifiIconParams);
      wifiIcon.setBackgroundResource(R.drawable.icenter_wifi);
      wifiCard.addView(wifiIcon);
      try {
         WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
         if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLING && wifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED) {
            // Any state other than disabling or disabled counts as on, so enabling,
            // enabled and unknown all show the saved colour.
            wifiIcon.setBackgroundResource(R.drawable.icenter_wifi);
            String wifiColor = ScreenRecordPrefs.getColorWifi(context);
            wifiCard.setCardBackgroundColor(Color.parseColor(wifiColor));
         } else {
            // Off shows the black Wi-Fi drawable on opaque white, the reverse of the on state's
            // white drawable on the saved colour.
            wifiIcon.setBackgroundResource(R.drawable.icenter_wifi_black);
            ScreenRecordPrefs.getColorWifi(context);
            wifiCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
         }
      } catch (Exception e) {
         e.getMessage();
      }
      wifiCard.setOnClickListener(new WirelessSettingsClickListener(context));
      TextView wifiLabel = new TextView(context);
      FrameLayout.LayoutParams wifiLabelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      wifiLabelParams.gravity = Gravity.CENTER;
      wifiLabelParams.topMargin = labelMargin;
      wifiLabel.setLayoutParams(wifiLabelParams);
      wifiLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
      wifiLabel.setTextColor(Color.WHITE);
      wifiLabel.setText("Wi-Fi");
      wifiLayout.addView(wifiLabel);
      wifiStatus = new TextView(context);
      FrameLayout.LayoutParams wifiStatusParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      wifiStatusParams.gravity = Gravity.CENTER;
      wifiStatusParams.setMargins(0, statusMargin, 0, 0);
      wifiStatus.setLayoutParams(wifiStatusParams);
      wifiStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
      wifiStatus.setTextColor(Color.WHITE);
      wifiStatus.setText("Off");
      wifiLayout.addView(wifiStatus);
      FrameLayout bluetoothFrame = new FrameLayout(context);
      FrameLayout.LayoutParams bluetoothFrameParams = new FrameLayout.LayoutParams(cellSize, cellSize);
      bluetoothFrameParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
      bluetoothFrame.setLayoutParams(bluetoothFrameParams);
      panelCard.addView(bluetoothFrame);
      LinearLayout bluetoothLayout = new LinearLayout(context);
      FrameLayout.LayoutParams bluetoothLayoutParams = new FrameLayout.LayoutParams(cellSize, cellSize);
      wifiLayout.setLayoutParams(bluetoothLayoutParams);
      bluetoothFrame.addView(bluetoothLayout);
      bluetoothLayoutParams.gravity = Gravity.CENTER;
      bluetoothLayout.setGravity(Gravity.CENTER);
      bluetoothLayout.setOrientation(LinearLayout.VERTICAL);
      bluetoothCard = new CardView(context, null);
      FrameLayout.LayoutParams bluetoothCardParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
      bluetoothCardParams.gravity = Gravity.CENTER;
      bluetoothCard.setLayoutParams(bluetoothCardParams);
      bluetoothLayout.addView(bluetoothCard);
      bluetoothCard.setCardBackgroundColor(Color.parseColor("#66ffffff"));
      bluetoothCard.setRadius(buttonRadius);
      bluetoothCard.setElevation(0.0F);
      bluetoothIcon = new ImageView(context);
      FrameLayout.LayoutParams bluetoothIconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
      bluetoothIconParams.gravity = Gravity.CENTER;
      bluetoothIcon.setLayoutParams(bluetoothIconParams);
      bluetoothIcon.setBackgroundResource(R.drawable.icenter_bluetooth);
      bluetoothCard.addView(bluetoothIcon);
      try {
         // getDefaultAdapter returns null on a device without Bluetooth; that case is drawn
         // exactly like Bluetooth turned off.
         BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
         if (adapter == null) {
            bluetoothCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
            // The state drawable goes in as the image, on top of the icenter_bluetooth background
            // set above, since an ImageView draws both.
            bluetoothIcon.setImageResource(R.drawable.icenter_bluetooth_black);
         } else if (adapter.isEnabled()) {
            String bluetoothColor = ScreenRecordPrefs.getColorBluetooth(context);
            bluetoothCard.setCardBackgroundColor(Color.parseColor(bluetoothColor));
            bluetoothIcon.setImageResource(R.drawable.icenter_bluetooth);
         } else {
            bluetoothCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
            bluetoothIcon.setImageResource(R.drawable.icenter_bluetooth_black);
         }
      } catch (Exception e) {
         e.getMessage();
      }
      bluetoothCard.setOnClickListener(new BluetoothCardClickListener(context));
      TextView bluetoothLabel = new TextView(context);
      FrameLayout.LayoutParams bluetoothLabelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      bluetoothLabelParams.gravity = Gravity.CENTER;
      bluetoothLabelParams.topMargin = labelMargin;
      bluetoothLabel.setLayoutParams(bluetoothLabelParams);
      bluetoothLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
      bluetoothLabel.setTextColor(Color.WHITE);
      bluetoothLabel.setText("Bluetooth");
      bluetoothLayout.addView(bluetoothLabel);
      bluetoothStatus = new TextView(context);
      FrameLayout.LayoutParams bluetoothStatusParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      bluetoothStatusParams.gravity = Gravity.CENTER;
      bluetoothStatusParams.setMargins(0, statusMargin, 0, 0);
      bluetoothStatus.setLayoutParams(bluetoothStatusParams);
      bluetoothStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
      bluetoothStatus.setTextColor(Color.WHITE);
      bluetoothStatus.setText("Off");
      bluetoothLayout.addView(bluetoothStatus);
   }

   /**
    * Rebuilds the tile grid from the saved settings. It then recolours the airplane, mobile,
    * Bluetooth and Wi-Fi buttons, re-highlights the current screen time-out and resyncs the
    * brightness bar. Themes 0 and 1 use the saved per-action colours; other themes use a fixed
    * translucent white, with AppFlags.accentColor for active states. The time-out section is not guarded, so
    * ControlCenterService.timeoutLayout and ControlCenterService.timeLabel must already exist when this runs.
    */
   public static void refreshTiles(Context context, int width, int height) {
      int theme = ScreenRecordPrefs.getIndexThemeScreenRecord(context);
      // This branch takes 0, 1 and any negative index; the else branch takes 2 and above.
      if (theme <= 1) {
         // Every registered card is hidden first. The pass after the item list is built turns them
         // all INVISIBLE, then shows only the cards that receive an item.
         for (CardHolder holder : ControlCenterService.addedViews) {
            holder.card.setVisibility(View.GONE);
         }
         // -1 means no tile count was ever saved. A saved 0 builds an empty list, so every card
         // stays hidden.
         int count = ScreenRecordPrefs.getNumberApp(context);
         if (count == -1) {
            // No saved tiles: fall back to the default set
            ArrayList items = ControlCenterService.tileItems;
            // The defaults are actions 2, 1, 3 and 4 in slots 0 to 3, coloured below with the
            // getColorClock, getColorCamera, getColorCalcul and getColorFlash colours
            // respectively.
            items.clear();
            items.add(new TileItem(2, context, ""));
            items.add(new TileItem(1, context, ""));
            items.add(new TileItem(3, context, ""));
            items.add(new TileItem(4, context, ""));
         } else {
            ControlCenterService.tileItems.clear();
            // Saved entries are numbered from 1, so index runs from 1 to count inclusive.
            for (int index = 1; index <= count; index++) {
               int type = ScreenRecordPrefs.getTypeApp(context, index);
               // Type 5 is the only type that reads a package name; every other type is stored
               // with an empty string.
               if (type != 5) {
                  ControlCenterService.tileItems.add(new TileItem(type, context, ""));
               } else {
                  String packageName = ScreenRecordPrefs.getPackageApp(context, index);
                  ScreenRecordPrefs.getNameApp(context, index);
                  BitmapUtils.getAppLabel(context, packageName);
                  ControlCenterService.tileItems.add(new TileItem(type, context, packageName));
               }
            }
         }
         // The icon sizes below are fractions of (int) (height * 0.425), which is 170 px for
         // height 400.
         int tileSize = (int) (height * 0.425);
         for (CardHolder holder : ControlCenterService.addedViews) {
            // Removing the children drops the icons added by the previous refresh, so repeated
            // calls do not stack icons inside a card.
            holder.card.removeAllViews();
            holder.card.setVisibility(View.INVISIBLE);
         }
         int position = 0;
         // At most eight tiles are shown
         while (true) {
            // The loop stops at the shorter of the item list and eight. With the nine cards that
            // buildPanel registers, the ninth is never filled.
            if (position >= ControlCenterService.tileItems.size() || position >= 8) {
               break;
            }
            TileItem item = ControlCenterService.tileItems.get(position);
            // The n-th item goes to the n-th registered card. addedViews must hold at least as
            // many cards as items shown, or get throws IndexOutOfBoundsException.
            CardView card = ControlCenterService.addedViews.get(position).card;
            card.removeAllViews();
            card.setVisibility(View.VISIBLE);
            // The torch tile shows the saved flash colour while Torch.torchOn is true, and
            // translucent black otherwise. A bad saved colour is dropped, and the card keeps its
            // earlier background.
            if (item.actionId == 4) {
               try {
                  card.setCardBackgroundColor(Color.parseColor(Torch.torchOn ? ScreenRecordPrefs.getColorFlash(context) : "#66000000"));
               } catch (Exception e) {}
            }
            int actionId = item.actionId;
            // Actions 3, 2 and 1 get their saved colours. Any other action id keeps whatever
            // background the card already has.
            if (actionId == 3) {
               card.setCardBackgroundColor(Color.parseColor(ScreenRecordPrefs.getColorCalcul(context)));
            }
            if (actionId == 2) {
               card.setCardBackgroundColor(Color.parseColor(ScreenRecordPrefs.getColorClock(context)));
            }
            if (actionId == 1) {
               card.setCardBackgroundColor(Color.parseColor(ScreenRecordPrefs.getColorCamera(context)));
            }
            CardView iconCard = new CardView(context, null);
            double tileSizeValue = tileSize;
            // (int) (170 * 0.38 / 2) = 32 px box for a built-in icon.
            int iconSize = (int) (tileSizeValue * 0.38 / 2.0);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
            iconParams.gravity = Gravity.CENTER;
            // Fully transparent, so only the tile behind the icon shows.
            iconCard.setCardBackgroundColor(Color.TRANSPARENT);
            iconCard.setElevation(0.0F);
            iconCard.setLayoutParams(iconParams);
            card.addView(iconCard);
            ImageView iconView = new ImageView(context);
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).gravity = Gravity.CENTER;
            // The ImageView shares iconParams with iconCard, so both are 32 x 32 and centred.
            iconView.setLayoutParams(iconParams);
            iconCard.addView(iconView);
            // A getIconRes value of -1 selects the app-icon path. Any other value is treated as a
            // drawable resource and set as the icon's background.
            if (item.getIconRes() != -1) {
               new FrameLayout.LayoutParams(iconSize, iconSize).gravity = Gravity.CENTER;
               iconCard.setLayoutParams(iconParams);
               // width * 0.0 is 0, so built-in icons get square corners.
               iconCard.setRadius((int) (width * 0.0));
               iconView.setBackgroundResource(item.getIconRes());
            } else {
               // Custom app tile: show the app's own icon
               double appIconSize = tileSizeValue * 0.7;
               // For a 170 px base: appIconSize is 119, the box is (int) 59.5 = 59 px, and the
               // radius is (int) 29.75 = 29, nearly a circle.
               int appIconWidth = (int) (appIconSize / 2.0);
               FrameLayout.LayoutParams appIconParams = new FrameLayout.LayoutParams(appIconWidth, appIconWidth);
               appIconParams.gravity = Gravity.CENTER;
               iconCard.setLayoutParams(appIconParams);
               iconCard.setRadius((int) (appIconSize / 4.0));
               iconView.setLayoutParams(appIconParams);
               // The package name is read from tileItems at the same position, the same entry as
               // item.
               iconView.setBackgroundDrawable(BitmapUtils.getAppIcon(context, context.getPackageManager(), ControlCenterService.tileItems.get(position).packageName));
            }
            card.setOnTouchListener(new TouchListener());
            // Themes 0 and 1 attach ActionClickListener with the item, its card and its icon view.
            card.setOnClickListener(new ActionClickListener(item, card, iconView));
            position++;
         }
      } else {
         // The same list rebuild and slot filling as the branch above; only the tile colours and
         // the click listener differ.
         for (CardHolder holder : ControlCenterService.addedViews) {
            holder.card.setVisibility(View.GONE);
         }
         int count = ScreenRecordPrefs.getNumberApp(context);
         if (count == -1) {
            // No saved tiles: fall back to the default set
            ArrayList items = ControlCenterService.tileItems;
            items.clear();
            items.add(new TileItem(2, context, ""));
            items.add(new TileItem(1, context, ""));
            items.add(new TileItem(3, context, ""));
            items.add(new TileItem(4, context, ""));
         } else {
            ControlCenterService.tileItems.clear();
            for (int index = 1; index <= count; index++) {
               int type = ScreenRecordPrefs.getTypeApp(context, index);
               if (type != 5) {
                  ControlCenterService.tileItems.add(new TileItem(type, context, ""));
               } else {
                  String packageName = ScreenRecordPrefs.getPackageApp(context, index);
                  ScreenRecordPrefs.getNameApp(context, index);
                  BitmapUtils.getAppLabel(context, packageName);
                  ControlCenterService.tileItems.add(new TileItem(type, context, packageName));
               }
            }
         }
         int tileSize = (int) (height * 0.425);
         for (CardHolder holder : ControlCenterService.addedViews) {
            holder.card.removeAllViews();
            holder.card.setVisibility(View.INVISIBLE);
         }
         int position = 0;
         // At most eight tiles are shown
         while (true) {
            if (position >= ControlCenterService.tileItems.size() || position >= 8) {
               break;
            }
            TileItem item = ControlCenterService.tileItems.get(position);
            CardView card = ControlCenterService.addedViews.get(position).card;
            card.removeAllViews();
            card.setVisibility(View.VISIBLE);
            if (item.actionId == 4) {
               try {
                  int torchColor;
                  // A lit torch shows the accent colour, and an unlit one translucent white. Both
                  // the read and the parse sit inside the try.
                  if (Torch.torchOn) {
                     ScreenRecordPrefs.getColorFlash(context);
                     torchColor = Color.parseColor(AppFlags.accentColor);
                  } else {
                     torchColor = Color.parseColor("#30ffffff");
                  }
                  card.setCardBackgroundColor(torchColor);
               } catch (Exception e) {}
            }
            int actionId = item.actionId;
            // Actions 3, 2 and 1 all get the same translucent white here, whatever their saved
            // colours.
            if (actionId == 3) {
               ScreenRecordPrefs.getColorCalcul(context);
               card.setCardBackgroundColor(Color.parseColor("#30ffffff"));
            }
            if (actionId == 2) {
               ScreenRecordPrefs.getColorClock(context);
               card.setCardBackgroundColor(Color.parseColor("#30ffffff"));
            }
            if (actionId == 1) {
               ScreenRecordPrefs.getColorCamera(context);
               card.setCardBackgroundColor(Color.parseColor("#30ffffff"));
            }
            CardView iconCard = new CardView(context, null);
            double tileSizeValue = tileSize;
            int iconSize = (int) (tileSizeValue * 0.38 / 2.0);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
            iconParams.gravity = Gravity.CENTER;
            iconCard.setCardBackgroundColor(Color.TRANSPARENT);
            iconCard.setElevation(0.0F);
            iconCard.setLayoutParams(iconParams);
            card.addView(iconCard);
            ImageView iconView = new ImageView(context);
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).gravity = Gravity.CENTER;
            iconView.setLayoutParams(iconParams);
            iconCard.addView(iconView);
            if (item.getIconRes() != -1) {
               new FrameLayout.LayoutParams(iconSize, iconSize).gravity = Gravity.CENTER;
               iconCard.setLayoutParams(iconParams);
               iconCard.setRadius((int) (width * 0.0));
               iconView.setBackgroundResource(item.getIconRes());
            } else {
               // Custom app tile: show the app's own icon
               double appIconSize = tileSizeValue * 0.7;
               int appIconWidth = (int) (appIconSize / 2.0);
               FrameLayout.LayoutParams appIconParams = new FrameLayout.LayoutParams(appIconWidth, appIconWidth);
               appIconParams.gravity = Gravity.CENTER;
               iconCard.setLayoutParams(appIconParams);
               iconCard.setRadius((int) (appIconSize / 4.0));
               iconView.setLayoutParams(appIconParams);
               iconView.setBackgroundDrawable(BitmapUtils.getAppIcon(context, context.getPackageManager(), ControlCenterService.tileItems.get(position).packageName));
            }
            card.setOnTouchListener(new TouchListener());
            // CardClickListener replaces ActionClickListener for these themes, with the same three
            // arguments.
            card.setOnClickListener(new CardClickListener(item, card, iconView));
            position++;
         }
      }
      // The four toggle blocks below run for every theme, and each has its own try. A failure in
      // one, such as a null button before buildConnectivityColumn or a bad colour, does not stop
      // the rest.
      try {
         if (AirplaneMode.isOn(context.getApplicationContext())) {
            String airplaneColor = ScreenRecordPrefs.getColorAirplane(context);
            if (theme == 1 || theme == 0) {
               ControlCenterService.airplaneButton.setCardBackgroundColor(Color.parseColor(airplaneColor));
            } else {
               ControlCenterService.airplaneButton.setCardBackgroundColor(Color.parseColor(AppFlags.accentColor));
            }
         } else {
            // Off is translucent white in every theme.
            ControlCenterService.airplaneButton.setCardBackgroundColor(Color.parseColor("#66ffffff"));
         }
      } catch (Exception e) {}
      try {
         // Same rule as airplane mode: the saved colour in themes 0 and 1, AppFlags.accentColor otherwise.
         if (MobileData.isDataEnabled(context)) {
            String mobileColor = ScreenRecordPrefs.getColorMobile(context);
            if (theme == 1 || theme == 0) {
               ControlCenterService.mobileButton.setCardBackgroundColor(Color.parseColor(mobileColor));
            } else {
               ControlCenterService.mobileButton.setCardBackgroundColor(Color.parseColor(AppFlags.accentColor));
            }
         } else {
            ControlCenterService.mobileButton.setCardBackgroundColor(Color.parseColor("#66ffffff"));
         }
      } catch (Exception e) {}
      try {
         // No adapter and adapter off are drawn the same way: themes 0 and 1 show opaque white
         // with the black icon, and the others translucent white with the normal icon.
         BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
         if (adapter == null) {
            // The single | evaluates both comparisons; for booleans the result is the same as with
            // ||.
            if (!(theme == 0 | theme == 1)) {
               ControlCenterService.bluetoothButton.setCardBackgroundColor(Color.parseColor("#66ffffff"));
               ControlCenterService.bluetoothButtonIcon.setImageResource(R.drawable.icenter_bluetooth);
            } else {
               ControlCenterService.bluetoothButton.setCardBackgroundColor(Color.parseColor("#ffffff"));
               ControlCenterService.bluetoothButtonIcon.setImageResource(R.drawable.icenter_bluetooth_black);
            }
         } else if (adapter.isEnabled()) {
            if (theme == 0 | theme == 1) {
               String bluetoothColor = ScreenRecordPrefs.getColorBluetooth(context);
               ControlCenterService.bluetoothButton.setCardBackgroundColor(Color.parseColor(bluetoothColor));
            } else {
               ScreenRecordPrefs.getColorBluetooth(context);
               ControlCenterService.bluetoothButton.setCardBackgroundColor(Color.parseColor(AppFlags.accentColor));
            }
            // On always restores the normal drawable, undoing a black icon set while Bluetooth was
            // off.
            ControlCenterService.bluetoothButtonIcon.setImageResource(R.drawable.icenter_bluetooth);
         } else if (!(theme == 0 | theme == 1)) {
            ControlCenterService.bluetoothButton.setCardBackgroundColor(Color.parseColor("#66ffffff"));
            ControlCenterService.bluetoothButtonIcon.setImageResource(R.drawable.icenter_bluetooth);
         } else {
            ControlCenterService.bluetoothButton.setCardBackgroundColor(Color.parseColor("#ffffff"));
            ControlCenterService.bluetoothButtonIcon.setImageResource(R.drawable.icenter_bluetooth_black);
         }
      } catch (Exception e) {
         e.getMessage();
      }
      try {
         WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
         // Every state except disabling and disabled counts as on, the same rule as in
         // buildConnectivityPanel.
         if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLING && wifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED) {
            ControlCenterService.wifiButtonIcon.setBackgroundResource(R.drawable.icenter_wifi);
            String wifiColor = ScreenRecordPrefs.getColorWifi(context);
            if (theme != 1 && theme != 0) {
               ControlCenterService.wifiButton.setCardBackgroundColor(Color.parseColor(AppFlags.accentColor));
            } else {
               ControlCenterService.wifiButton.setCardBackgroundColor(Color.parseColor(wifiColor));
            }
         } else if (theme != 1 && theme != 0) {
            ControlCenterService.wifiButton.setCardBackgroundColor(Color.parseColor("#66ffffff"));
            ControlCenterService.wifiButtonIcon.setBackgroundResource(R.drawable.icenter_wifi);
         } else {
            // Opaque white with the black drawable, for themes 0 and 1 only.
            ControlCenterService.wifiButton.setCardBackgroundColor(Color.parseColor("#ffffffff"));
            ControlCenterService.wifiButtonIcon.setBackgroundResource(R.drawable.icenter_wifi_black);
         }
      } catch (Exception e) {
         e.getMessage();
      }
      ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isMusicActive();
      View button15s = ControlCenterService.timeoutLayout.findViewById(R.id.bnt_15s);
      View button30s = ControlCenterService.timeoutLayout.findViewById(R.id.bnt_30s);
      View button1m = ControlCenterService.timeoutLayout.findViewById(R.id.bnt_1m);
      View button2m = ControlCenterService.timeoutLayout.findViewById(R.id.bnt_2m);
      View button5m = ControlCenterService.timeoutLayout.findViewById(R.id.bnt_5m);
      View button10m = ControlCenterService.timeoutLayout.findViewById(R.id.bnt_10m);
      View button30m = ControlCenterService.timeoutLayout.findViewById(R.id.bnt_30m);
      // All seven buttons are reset to the unselected background; at most one is selected again
      // below.
      button15s.setBackgroundResource(R.drawable.home_button_time_out);
      button30s.setBackgroundResource(R.drawable.home_button_time_out);
      button1m.setBackgroundResource(R.drawable.home_button_time_out);
      button2m.setBackgroundResource(R.drawable.home_button_time_out);
      button5m.setBackgroundResource(R.drawable.home_button_time_out);
      button10m.setBackgroundResource(R.drawable.home_button_time_out);
      button30m.setBackgroundResource(R.drawable.home_button_time_out);
      // The system value is read and written back to the pref on every refresh, so the stored
      // value matches the setting read at that moment.
      int timeout = BitmapUtils.getScreenTimeout(context.getApplicationContext());
      ScreenRecordPrefs.setTimeOut(context.getApplicationContext(), timeout);
      // Only exact values highlight a button: 15, 30, 60, 120, 300, 600 and 1800, labelled 15s to
      // 30m, so they are seconds. Any other value selects no button and leaves timeLabel
      // unchanged.
      if (timeout == 15) {
         button15s.setBackgroundResource(R.drawable.home_button_select);
         ControlCenterService.timeLabel.setText("15s");
      }
      if (timeout == 30) {
         button30s.setBackgroundResource(R.drawable.home_button_select);
         ControlCenterService.timeLabel.setText("30s");
      }
      if (timeout == 60) {
         button1m.setBackgroundResource(R.drawable.home_button_select);
         ControlCenterService.timeLabel.setText("1m");
      }
      if (timeout == 120) {
         button2m.setBackgroundResource(R.drawable.home_button_select);
         ControlCenterService.timeLabel.setText("2m");
      }
      if (timeout == 300) {
         button5m.setBackgroundResource(R.drawable.home_button_select);
         ControlCenterService.timeLabel.setText("5m");
      }
      if (timeout == 600) {
         button10m.setBackgroundResource(R.drawable.home_button_select);
         ControlCenterService.timeLabel.setText("10m");
      }
      if (timeout == 1800) {
         button30m.setBackgroundResource(R.drawable.home_button_select);
         ControlCenterService.timeLabel.setText("30m");
      }
      try {
         // -1 when the setting is absent. The try also covers a brightnessSeekBar that has not
         // been built yet.
         int brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness", -1);
         ControlCenterService.brightnessSeekBar.setProgress(brightness);
      } catch (Exception e) {}
   }

   /**
    * Sets ControlCenterService.backgroundImage from the source named by type. "wallpaper" loads
    * the system wallpaper, "transparent" clears the image, and "gallery" decodes the file at the
    * saved path scaled to width x height. Any other type, or a gallery path with no file behind
    * it, changes nothing. Load failures fall back to the bundled bg_defalut, and type must not be
    * null because the first check calls type.equals on it.
    */
   public static void loadWallpaper(int width, int height, Context context, String type) {
      if (type.equals("wallpaper")) {
         try {
            // The wallpaper drawable is converted to a Bitmap here and handed, with the target
            // view, to WallpaperTask.
            Bitmap bitmap = BitmapUtils.drawableToBitmap(WallpaperManager.getInstance(context).getDrawable());
            new WallpaperTask(ControlCenterService.backgroundImage, bitmap).execute(new Void[0]);
         } catch (Exception e) {
            Bitmap bitmap = ((BitmapDrawable) context.getResources()
                  .getDrawable(R.drawable.bg_defalut)).getBitmap();
            new WallpaperTask(ControlCenterService.backgroundImage, bitmap).execute(new Void[0]);
            e.getMessage();
         }
      }
      if (type.equals("transparent")) {
         try {
            // A null bitmap clears the image. The catch covers a backgroundImage that has not been
            // bound yet.
            ControlCenterService.backgroundImage.setImageBitmap(null);
         } catch (Exception e) {}
      }
      if (type.equals("gallery")) {
         // prefs is opened lazily under "screen_record" in private mode if nothing has
         // opened it yet.
         if (ScreenRecordPrefs.prefs == null) {
            ScreenRecordPrefs.prefs = context.getSharedPreferences("screen_record", Context.MODE_PRIVATE);
         }
         // With no saved path, the default string is tested instead; if no such file exists, the
         // image is left as it was.
         String path = ScreenRecordPrefs.prefs.getString("path_wallpaper", "wallaper");
         if (new File(path).exists()) {
            try {
               // The gallery image is decoded and set on the calling thread rather than through
               // WallpaperTask.
               Bitmap bitmap = BitmapUtils.decodeScaledBitmap(width, height, path);
               ControlCenterService.backgroundImage.setImageBitmap(bitmap);
            } catch (Exception e) {
               Bitmap bitmap = ((BitmapDrawable) context.getResources()
                     .getDrawable(R.drawable.bg_defalut)).getBitmap();
               new WallpaperTask(ControlCenterService.backgroundImage, bitmap).execute(new Void[0]);
               e.getMessage();
            }
         }
      }
   }

   /**
    * Binds ControlCenterService.backgroundImage and ControlCenterService.animatedPanel from view and picks the background by
    * theme. Themes 0 and 1 size the panel to width x height and load the system wallpaper. Themes
    * 2 to 7 use the bundled bg2 to bg7, and other values leave the image unset. An exception while
    * binding falls back to bg_defalut.
    */
   public static void setupBackground(Context context, View view, int width, int height) {
      int theme = ScreenRecordPrefs.getIndexThemeScreenRecord(context);
      // Assigned only in the two catch blocks and read once at the end; every path that completes
      // without an exception returns before that read.
      Throwable error;
      // Everything except themes 0 and 1, including indices outside 0 to 7, which bind the views
      // but load no image.
      if (theme != 0 && theme != 1) {
         ControlCenterService.backgroundImage = view.findViewById(R.id.bg_imageView);
         try {
            ControlCenterService.animatedPanel = view.findViewById(R.id.backgroundLayout);
            // Starts hidden. buildPanel later adds the connectivity, time-out, brightness and
            // volume panels into this container.
            ControlCenterService.animatedPanel.setVisibility(View.GONE);
            ControlCenterService.animatedPanel.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View clicked) {
                  BluetoothHelper.hideBackground(context);
               }
            });
            if (theme == 0 || theme == 1) {
               loadWallpaper(width, height, context, ScreenRecordPrefs.getTypeWallpaper(context));
            }
            // Each theme from 2 to 7 loads its own bundled bitmap. A failure is logged under the
            // "error" tag, and the image keeps whatever it had.
            if (theme == 7) {
               try {
                  Bitmap bitmap = ((BitmapDrawable) context.getApplicationContext().getResources()
                        .getDrawable(R.drawable.bg7)).getBitmap();
                  ControlCenterService.backgroundImage.setImageBitmap(bitmap);
               } catch (Exception e) {
                  Log.d("error", e.getMessage());
               }
            }
            if (theme == 6) {
               try {
                  Bitmap bitmap = ((BitmapDrawable) context.getApplicationContext().getResources()
                        .getDrawable(R.drawable.bg6)).getBitmap();
                  ControlCenterService.backgroundImage.setImageBitmap(bitmap);
               } catch (Exception e) {
                  Log.d("error", e.getMessage());
               }
            }
            if (theme == 2) {
               try {
                  Bitmap bitmap = ((BitmapDrawable) context.getApplicationContext().getResources()
                        .getDrawable(R.drawable.bg2)).getBitmap();
                  ControlCenterService.backgroundImage.setImageBitmap(bitmap);
               } catch (Exception e) {
                  Log.d("error", e.getMessage());
               }
            }
            if (theme == 3) {
               try {
                  Bitmap bitmap = ((BitmapDrawable) context.getApplicationContext().getResources()
                        .getDrawable(R.drawable.bg3)).getBitmap();
                  ControlCenterService.backgroundImage.setImageBitmap(bitmap);
               } catch (Exception e) {
                  Log.d("error", e.getMessage());
               }
            }
            if (theme == 4) {
               try {
                  Bitmap bitmap = ((BitmapDrawable) context.getApplicationContext().getResources()
                        .getDrawable(R.drawable.bg4)).getBitmap();
                  ControlCenterService.backgroundImage.setImageBitmap(bitmap);
               } catch (Exception e) {
                  Log.d("error", e.getMessage());
               }
            }
            if (theme == 5) {
               try {
                  Bitmap bitmap = ((BitmapDrawable) context.getApplicationContext().getResources()
                        .getDrawable(R.drawable.bg5)).getBitmap();
                  ControlCenterService.backgroundImage.setImageBitmap(bitmap);
                  // Theme 5 returns from inside its own try and catch; the return after this block
                  // covers every other theme.
                  return;
               } catch (Exception e) {
                  Log.d("error", e.getMessage());
                  return;
               }
            }
            return;
         } catch (Exception e) {
            error = e;
            try {
               Bitmap bitmap = ((BitmapDrawable) context.getApplicationContext().getResources()
                     .getDrawable(R.drawable.bg_defalut)).getBitmap();
               new WallpaperTask(ControlCenterService.backgroundImage, bitmap).execute(new Void[0]);
            } catch (Exception fallbackError) {
               // A failure of the fallback itself is only logged.
               Log.d("error", fallbackError.getMessage());
            }
         }
      } else {
         // Themes 0 and 1 bind the same two views but load the system wallpaper instead of a
         // bundled image.
         ControlCenterService.backgroundImage = view.findViewById(R.id.bg_imageView);
         try {
            ControlCenterService.animatedPanel = view.findViewById(R.id.backgroundLayout);
            ControlCenterService.animatedPanel.setVisibility(View.GONE);
            // Themes 0 and 1 size the panel to the full width and height, centred.
            FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(width, height);
            panelParams.gravity = Gravity.CENTER;
            ControlCenterService.animatedPanel.setLayoutParams(panelParams);
            ControlCenterService.animatedPanel.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View clicked) {
                  BluetoothHelper.hideBackground(context);
               }
            });
            // Any exception from binding, sizing or reading the wallpaper drops to the bg_defalut
            // fallback below.
            Bitmap bitmap = BitmapUtils.drawableToBitmap(WallpaperManager.getInstance(context.getApplicationContext()).getDrawable());
            new WallpaperTask(ControlCenterService.backgroundImage, bitmap).execute(new Void[0]);
            return;
         } catch (Exception e) {
            error = e;
            Bitmap bitmap = ((BitmapDrawable) context.getResources()
                  .getDrawable(R.drawable.bg_defalut)).getBitmap();
            // This fallback has no try of its own, so an exception from it propagates out of
            // setupBackground and buildPanel.
            new WallpaperTask(ControlCenterService.backgroundImage, bitmap).execute(new Void[0]);
         }
      }
      // Reached only after one of the two catch blocks, which is why error is definitely assigned
      // here.
      error.getMessage();
   }

   /**
    * Builds the screen time-out chooser into parent, using seven buttons from
    * layout_time_out_setting_landscape for 15 to 1800 seconds, and highlights the current system
    * time-out. A tap on a button selects it, stores the value through ScreenRecordPrefs.setTimeOut
    * and applies it through BitmapUtils.setScreenTimeout. A tap elsewhere on the chooser closes it
    * and calls refreshTiles with the given width and height. It assigns
    * ControlCenterService.timeoutLayout, which refreshTiles and the column-one time-out listeners
    * depend on.
    */
   public static void buildTimeoutSettings(Context context, FrameLayout parent, int width, int height) {
      // Each build replaces ControlCenterService.timeoutLayout with a fresh inflation.
      ControlCenterService.timeoutLayout = LayoutInflater.from(context).inflate(R.layout.layout_time_out_setting_landscape, null);
      parent.addView(ControlCenterService.timeoutLayout);
      ControlCenterService.timeoutLayout.setVisibility(View.GONE);
      // Tapping outside the buttons returns to the main layout
      ControlCenterService.timeoutLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Visibility is swapped before the animations start. The refreshTiles call at the end
            // then writes the time-out just chosen into the badge label, which the button handlers
            // do not update.
            ControlCenterService.timeoutLayout.setVisibility(View.GONE);
            ControlCenterService.mainPanel.setVisibility(View.VISIBLE);
            ControlCenterAnimations.animateHide(context.getApplicationContext(), ControlCenterService.timeoutLayout);
            ControlCenterAnimations.animateShow(context.getApplicationContext(), ControlCenterService.mainPanel);
            BluetoothHelper.refreshTiles(context, width, height);
         }
      });
      // findViewById returns the declared LinearLayout type, so each button in the layout must be
      // a LinearLayout or a subclass, or the assignment throws ClassCastException.
      LinearLayout button15s = ControlCenterService.timeoutLayout.findViewById(R.id.bnt_15s);
      LinearLayout button30s = ControlCenterService.timeoutLayout.findViewById(R.id.bnt_30s);
      LinearLayout button1m = ControlCenterService.timeoutLayout.findViewById(R.id.bnt_1m);
      LinearLayout button2m = ControlCenterService.timeoutLayout.findViewById(R.id.bnt_2m);
      LinearLayout button5m = ControlCenterService.timeoutLayout.findViewById(R.id.bnt_5m);
      LinearLayout button10m = ControlCenterService.timeoutLayout.findViewById(R.id.bnt_10m);
      LinearLayout button30m = ControlCenterService.timeoutLayout.findViewById(R.id.bnt_30m);
      button15s.setBackgroundResource(R.drawable.home_button_time_out);
      button30s.setBackgroundResource(R.drawable.home_button_time_out);
      button1m.setBackgroundResource(R.drawable.home_button_time_out);
      button2m.setBackgroundResource(R.drawable.home_button_time_out);
      button5m.setBackgroundResource(R.drawable.home_button_time_out);
      button10m.setBackgroundResource(R.drawable.home_button_time_out);
      button30m.setBackgroundResource(R.drawable.home_button_time_out);
      // The same read-and-store as in refreshTiles: the current system value is saved to the pref
      // before the matching button is highlighted.
      int timeout = BitmapUtils.getScreenTimeout(context.getApplicationContext());
      ScreenRecordPrefs.setTimeOut(context.getApplicationContext(), timeout);
      if (timeout == 15) {
         button15s.setBackgroundResource(R.drawable.home_button_select);
      }
      if (timeout == 30) {
         button30s.setBackgroundResource(R.drawable.home_button_select);
      }
      if (timeout == 60) {
         button1m.setBackgroundResource(R.drawable.home_button_select);
      }
      if (timeout == 120) {
         button2m.setBackgroundResource(R.drawable.home_button_select);
      }
      if (timeout == 300) {
         button5m.setBackgroundResource(R.drawable.home_button_select);
      }
      if (timeout == 600) {
         button10m.setBackgroundResource(R.drawable.home_button_select);
      }
      if (timeout == 1800) {
         button30m.setBackgroundResource(R.drawable.home_button_select);
      }
      // Each button's handler follows one pattern: reset all seven, select itself, then save and
      // apply its value in seconds. The local button variables are captured by every handler,
      // which is why all seven are looked up first.
      button30m.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            button15s.setBackgroundResource(R.drawable.home_button_time_out);
            button30s.setBackgroundResource(R.drawable.home_button_time_out);
            button1m.setBackgroundResource(R.drawable.home_button_time_out);
            button2m.setBackgroundResource(R.drawable.home_button_time_out);
            button5m.setBackgroundResource(R.drawable.home_button_time_out);
            button10m.setBackgroundResource(R.drawable.home_button_time_out);
            button30m.setBackgroundResource(R.drawable.home_button_time_out);
            // Selecting after the reset leaves exactly one button highlighted, whichever one was
            // selected before the tap.
            button30m.setBackgroundResource(R.drawable.home_button_select);
            ScreenRecordPrefs.setTimeOut(context.getApplicationContext(), 1800);
            // Both writes use 1800. The badge label is untouched here and updates at the next
            // refreshTiles, for instance when the chooser closes.
            BitmapUtils.setScreenTimeout(context.getApplicationContext(), 1800);
         }
      });
      button10m.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            button15s.setBackgroundResource(R.drawable.home_button_time_out);
            button30s.setBackgroundResource(R.drawable.home_button_time_out);
            button1m.setBackgroundResource(R.drawable.home_button_time_out);
            button2m.setBackgroundResource(R.drawable.home_button_time_out);
            button5m.setBackgroundResource(R.drawable.home_button_time_out);
            button10m.setBackgroundResource(R.drawable.home_button_time_out);
            button30m.setBackgroundResource(R.drawable.home_button_time_out);
            button10m.setBackgroundResource(R.drawable.home_button_select);
            ScreenRecordPrefs.setTimeOut(context.getApplicationContext(), 600);
            // 600 seconds, which refreshTiles later labels "10m".
            BitmapUtils.setScreenTimeout(context.getApplicationContext(), 600);
         }
      });
      button5m.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            button15s.setBackgroundResource(R.drawable.home_button_time_out);
            button30s.setBackgroundResource(R.drawable.home_button_time_out);
            button1m.setBackgroundResource(R.drawable.home_button_time_out);
            button2m.setBackgroundResource(R.drawable.home_button_time_out);
            button5m.setBackgroundResource(R.drawable.home_button_time_out);
            button10m.setBackgroundResource(R.drawable.home_button_time_out);
            button30m.setBackgroundResource(R.drawable.home_button_time_out);
            button5m.setBackgroundResource(R.drawable.home_button_select);
            ScreenRecordPrefs.setTimeOut(context.getApplicationContext(), 300);
            // 300 seconds, which refreshTiles later labels "5m".
            BitmapUtils.setScreenTimeout(context.getApplicationContext(), 300);
         }
      });
      button2m.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            button15s.setBackgroundResource(R.drawable.home_button_time_out);
            button30s.setBackgroundResource(R.drawable.home_button_time_out);
            button1m.setBackgroundResource(R.drawable.home_button_time_out);
            button2m.setBackgroundResource(R.drawable.home_button_time_out);
            button5m.setBackgroundResource(R.drawable.home_button_time_out);
            button10m.setBackgroundResource(R.drawable.home_button_time_out);
            button30m.setBackgroundResource(R.drawable.home_button_time_out);
            button2m.setBackgroundResource(R.drawable.home_button_select);
            ScreenRecordPrefs.setTimeOut(context.getApplicationContext(), 120);
            // 120 seconds, which refreshTiles later labels "2m".
            BitmapUtils.setScreenTimeout(context.getApplicationContext(), 120);
         }
      });
      button1m.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            button15s.setBackgroundResource(R.drawable.home_button_time_out);
            button30s.setBackgroundResource(R.drawable.home_button_time_out);
            button1m.setBackgroundResource(R.drawable.home_button_time_out);
            button2m.setBackgroundResource(R.drawable.home_button_time_out);
            button5m.setBackgroundResource(R.drawable.home_button_time_out);
            button10m.setBackgroundResource(R.drawable.home_button_time_out);
            button30m.setBackgroundResource(R.drawable.home_button_time_out);
            button1m.setBackgroundResource(R.drawable.home_button_select);
            ScreenRecordPrefs.setTimeOut(context.getApplicationContext(), 60);
            // 60 seconds, which refreshTiles later labels "1m".
            BitmapUtils.setScreenTimeout(context.getApplicationContext(), 60);
         }
      });
      button30s.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            button15s.setBackgroundResource(R.drawable.home_button_time_out);
            button30s.setBackgroundResource(R.drawable.home_button_time_out);
            button1m.setBackgroundResource(R.drawable.home_button_time_out);
            button2m.setBackgroundResource(R.drawable.home_button_time_out);
            button5m.setBackgroundResource(R.drawable.home_button_time_out);
            button10m.setBackgroundResource(R.drawable.home_button_time_out);
            button30m.setBackgroundResource(R.drawable.home_button_time_out);
            button30s.setBackgroundResource(R.drawable.home_button_select);
            ScreenRecordPrefs.setTimeOut(context.getApplicationContext(), 30);
            // 30 seconds, which refreshTiles later labels "30s".
            BitmapUtils.setScreenTimeout(context.getApplicationContext(), 30);
         }
      });
      button15s.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            button15s.setBackgroundResource(R.drawable.home_button_time_out);
            button30s.setBackgroundResource(R.drawable.home_button_time_out);
            button1m.setBackgroundResource(R.drawable.home_button_time_out);
            button2m.setBackgroundResource(R.drawable.home_button_time_out);
            button5m.setBackgroundResource(R.drawable.home_button_time_out);
            button10m.setBackgroundResource(R.drawable.home_button_time_out);
            button30m.setBackgroundResource(R.drawable.home_button_time_out);
            button15s.setBackgroundResource(R.drawable.home_button_select);
            ScreenRecordPrefs.setTimeOut(context.getApplicationContext(), 15);
            // 15 seconds, the shortest choice, which refreshTiles labels "15s".
            BitmapUtils.setScreenTimeout(context.getApplicationContext(), 15);
         }
      });
   }

   /**
    * Plays the panel-hiding animation returned by ControlCenterAnimations.animateCollapse. When it ends, this hides the panel, shows
    * the touch button and shrinks the floating window back to wrap its content.
    * ControlCenterService.controlCenterView must still be attached to windowManager, or updateViewLayout throws
    * IllegalArgumentException.
    */
   public static void hideBackground(Context context) {
      // The panel stays visible while the collapse plays and is set GONE only in onAnimationEnd.
      ControlCenterAnimations.animateCollapse(context, ControlCenterService.animatedPanel).setAnimationListener(new Animation.AnimationListener() {
         @Override
         public void onAnimationEnd(Animation animation) {
            ControlCenterService.animatedPanel.setVisibility(View.GONE);
            ControlCenterService.topSwipeCard.setVisibility(View.VISIBLE);
            // Shrink the floating window back to wrap its content
            ControlCenterService.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            ControlCenterService.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            // The params are applied to the view and then to the window. For a view added through
            // WindowManager, it is updateViewLayout that resizes the window.
            ControlCenterService.controlCenterView.setLayoutParams(ControlCenterService.layoutParams);
            ControlCenterService.windowManager.updateViewLayout(ControlCenterService.controlCenterView, ControlCenterService.layoutParams);
         }

         @Override
         public void onAnimationRepeat(Animation animation) {}

         @Override
         public void onAnimationStart(Animation animation) {}
      });
      // Called right after the collapse starts, so the handle's show animation runs during the
      // collapse, while its visibility flips to VISIBLE only when the collapse ends.
      ControlCenterAnimations.animateShow(context, ControlCenterService.topSwipeCard);
   }

   /**
    * Re-reads Bluetooth, Wi-Fi, mobile data and airplane mode, and repaints the large connectivity
    * panel's buttons, icons and On/Off captions through the static fields that
    * buildConnectivityPanel assigns. Each source sits in its own try, so if the panel was never
    * built, every NullPointerException is dropped and nothing changes. It uses the saved
    * per-toggle colours whatever the theme.
    */
   public static void updateConnectivityPanel(Context context) {
      try {
         BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
         // No adapter is shown exactly like Bluetooth off, including the "Off" caption.
         if (adapter == null) {
            bluetoothCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
            bluetoothIcon.setImageResource(R.drawable.icenter_bluetooth_black);
            bluetoothStatus.setText("Off");
         } else if (adapter.isEnabled()) {
            String bluetoothColor = ScreenRecordPrefs.getColorBluetooth(context);
            bluetoothCard.setCardBackgroundColor(Color.parseColor(bluetoothColor));
            bluetoothIcon.setImageResource(R.drawable.icenter_bluetooth);
            bluetoothStatus.setText("On");
         } else {
            bluetoothCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
            bluetoothIcon.setImageResource(R.drawable.icenter_bluetooth_black);
            bluetoothStatus.setText("Off");
         }
      } catch (Exception e) {
         e.getMessage();
      }
      try {
         WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
         // Enabling and unknown states count as on, matching refreshTiles and the panel build.
         if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLING && wifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED) {
            wifiIcon.setBackgroundResource(R.drawable.icenter_wifi);
            String wifiColor = ScreenRecordPrefs.getColorWifi(context);
            wifiCard.setCardBackgroundColor(Color.parseColor(wifiColor));
            wifiStatus.setText("On");
         } else {
            wifiIcon.setBackgroundResource(R.drawable.icenter_wifi_black);
            ScreenRecordPrefs.getColorWifi(context);
            wifiCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
            wifiStatus.setText("Off");
         }
      } catch (Exception e) {
         e.getMessage();
      }
      try {
         if (AirplaneMode.isOn(context)) {
            String airplaneColor = ScreenRecordPrefs.getColorAirplane(context);
            airplaneCard.setCardBackgroundColor(Color.parseColor(airplaneColor));
         } else {
            airplaneCard.setCardBackgroundColor(Color.parseColor("#66ffffff"));
         }
      } catch (Exception e) {
         e.getMessage();
      }
      try {
         // Exceptions from MobileData.isDataEnabled or the saved colour are dropped without even
         // reading the message, leaving the card and the caption as they were.
         if (MobileData.isDataEnabled(context)) {
            String mobileColor = ScreenRecordPrefs.getColorMobile(context);
            mobileCard.setCardBackgroundColor(Color.parseColor(mobileColor));
            mobileStatus.setText("On");
         } else {
            mobileCard.setCardBackgroundColor(Color.parseColor("#66ffffff"));
            mobileStatus.setText("Off");
         }
      } catch (Exception e) {}
      try {
         // Airplane mode is read again here, setting both the colour and the On/Off caption; the
         // card ends with the colour chosen in this block.
         if (AirplaneMode.isOn(context)) {
            String airplaneColor = ScreenRecordPrefs.getColorAirplane(context);
            airplaneCard.setCardBackgroundColor(Color.parseColor(airplaneColor));
            airplaneStatus.setText("On");
         } else {
            airplaneCard.setCardBackgroundColor(Color.parseColor("#66ffffff"));
            airplaneStatus.setText("Off");
         }
      } catch (Exception e) {
         e.getMessage();
      }
   }
}
