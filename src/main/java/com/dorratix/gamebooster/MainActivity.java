/*
 * Shows the user's chosen launcher apps in a two-column grid, each stored with a play mode name,
 * and lets the user delete them, assign a mode to several at once, re-sort them, or open other
 * screens from a navigation drawer. onCreate seeds three default modes when storage is empty.
 * setupList then reads the saved package list from preferences, and loadApps writes the matching
 * launcher entries to AppDatabase and rereads them into the shared apps list. Delete, apply, mode
 * change, a return from the add screen and resume each write to the database or preferences first,
 * then rebuild apps and a new AppAdapter from the stored rows. On API 23 and above, write-settings
 * and notification-policy access are checked at start and on every resume.
 */
package com.dorratix.gamebooster;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorratix.gamebooster.adapter.AppAdapter;
import com.dorratix.gamebooster.ads.AdCallback;
import com.dorratix.gamebooster.ads.AdManager;
import com.dorratix.gamebooster.ads.MyBaseActivityWithAds;
import com.dorratix.gamebooster.dialogs.ApplyDialogFragment;
import com.dorratix.gamebooster.listeners.ModeChangeListener;
import com.dorratix.gamebooster.model.AppInfo;
import com.dorratix.gamebooster.model.AppMode;
import com.dorratix.gamebooster.model.EventBus;
import com.dorratix.gamebooster.model.FileSizeFormatter;
import com.dorratix.gamebooster.model.ModeConfig;
import com.dorratix.gamebooster.model.SortUtils;
import com.dorratix.gamebooster.preferences.PreferenceHelper;
import com.dorratix.gamebooster.services.NotificationReceiver;
import com.dorratix.gamebooster.storage.AppDatabase;
import com.dorratix.gamebooster.storage.ModeStorage;
import com.dorratix.gamebooster.ui.PopupActivity;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MyBaseActivityWithAds implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, AppAdapter.Listener, ApplyDialogFragment.Listener, ModeChangeListener {

    private RecyclerView appList;
    private LinearLayout applyView;
    private LinearLayout deleteButton;
    private LinearLayout applyButton;
    private TextView emptyText;
    private ImageButton addButton;

    //Dialog
    private Dialog infoDialog, sortDialog, accessDialog;
    private TextView emailText, privacyText, authorText, okInfoButton, okSortText, cancelSortText;

    private RadioGroup sortGroup;
    private RadioButton rdRecent, rdName, rdInstallation;

    /**
     * List the adapter displays; it is refilled from db.getAll() after each change, so edits made
     * only to these objects last until the next reload.
     */
    private List<AppInfo> apps = new ArrayList<>();
    private List<String> recentNames = new ArrayList<>();
    /**
     * Filled by deleteSelected; each entry is the running ';'-terminated string of selected names
     * up to that app, so the last entry holds them all.
     */
    private List<String> pendingNames = new ArrayList<>();
    private List<String> selectedPackages = new ArrayList<>();

    /**
     * When true the adapter is built in selection mode and the apply/delete bar replaces the add
     * button.
     */
    private boolean editMode = false;
    private DateFormat dateFormat = new SimpleDateFormat();
    private AppAdapter appAdapter;
    /**
     * One of "name", "install" or "recent", persisted under the "load_text_sort" preference and
     * passed to SortUtils.sort.
     */
    private String sortMode;
    /**
     * Loop counter for deleteSelected, kept as a field.
     */
    private int index = 0;
    private String deletedNames = "";

    private NotificationManager notificationManager;
    private boolean notificationEnabled;
    /**
     * Package names each ending in ';', mirrored from the "app_selected" preference;
     * deleteSelected edits it and writes it back.
     */
    private String selectedApps;
    /**
     * Kept across loop iterations in loadApps, so when the install-time lookup throws, the value
     * from the previous app (or 0 for the first) is stored.
     */
    private long firstInstallTime;
    private AppDatabase db;
    private ModeStorage modeStorage;

    /**
     * Results of the latest checkPermissions call; the access dialog's button reads them to choose
     * which settings screen to open.
     */
    boolean canWriteSettings;
    boolean policyGranted;

    /**
     * Modes from ModeStorage, handed to every AppAdapter built here; reloadApps refreshes them.
     */
    private List<AppMode> modes = new ArrayList<>();


    private UsageStatsManager mUsageStatsManager;
    private AppMode lastMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ads are initialised and the banner and interstitial requested before the layout is set,
        // so AdManager.showAd has an interstitial pending for the navigation and add actions.
        MobileAds.initialize(this, AdManager.getAppId(getApplicationContext()));
        AdManager.init(getApplicationContext());
        AdManager.loadBanner(this);
        AdManager.loadInterstitial(this);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        db = new AppDatabase(this);
        modeStorage = new ModeStorage(this);


        // Seeding only on an empty store keeps later launches from adding the three defaults
        // again.
        if (modeStorage.count() == 0) {
            modeStorage.add(new AppMode(getResources().getString(R.string.title_name_long_play), getResources().getString(R.string.title_long_play), 2, "mobidata_on", "bluetooth_off", "50%", "rotation_on", "backup_off", getResources().getString(R.string.title_off)));
            modeStorage.add(new AppMode(getResources().getString(R.string.title_name_power_play), getResources().getString(R.string.title_power_play), 3, "mobidata_on", "bluetooth_off", "100%", "rotation_on", "backup_on", getResources().getString(R.string.title_on)));
            modeStorage.add(new AppMode(getResources().getString(R.string.title_name_offline_play), getResources().getString(R.string.title_offline_play), 6, "mobidata_off", "bluetooth_off", "100%", "rotation_on", "backup_off", getResources().getString(R.string.title_on)));
        }

        // Read after seeding so the first run already sees the default modes.
        modes = modeStorage.getAll();

        // Must run before setupList and updateEmptyState, which use appList and emptyText, and
        // before checkPermissions, which shows accessDialog.
        initViews();

        setupList();

        hideNotification();

        updateEmptyState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // On first start the list is loaded here and again by onResume right after.
        checkPermissions();

    }


    private void initViews() {
        appList = findViewById(R.id.recyclerApp);
        emptyText = findViewById(R.id.txtStrOne);
        applyView = findViewById(R.id.llApplyView);
        applyButton = findViewById(R.id.llApply);
        deleteButton = findViewById(R.id.llDelete);
        addButton = findViewById(R.id.imgBtnAdd);
        applyButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Registers this activity with the shared EventBus singleton.
        EventBus.getInstance().register(this);

        // The dialog cannot be cancelled by back or outside taps, so it closes only through its
        // button or a later checkPermissions that finds both permissions granted.
        accessDialog = new Dialog(this);
        accessDialog.setContentView(R.layout.dialog_notification_access);
        accessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        accessDialog.setCancelable(false);
        accessDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Read fresh on each exit, so a change made in the settings screen takes effect
            // without a restart.
            notificationEnabled = PreferenceHelper.getBoolean(this, "notification", false);
            if (notificationEnabled) {
                // Explicit broadcast to NotificationReceiver within this app.
                Intent sendIntent = new Intent(this, NotificationReceiver.class);
                sendBroadcast(sendIntent);
            }

            AdManager.release();
            super.onBackPressed();
        }
    }

    /**
     * Shares a plain-text store link built from this app's package name through the system
     * chooser.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.title_dowload) + "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_with)));
    }

    /**
     * Builds a new dialog on every call; the title bar is removed and the window is full width
     * with wrapped height.
     */
    private void showInfoDialog() {
        infoDialog = new Dialog(this);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setContentView(R.layout.dialog_info_app);
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        authorText = infoDialog.findViewById(R.id.txtAuthor);
        privacyText = infoDialog.findViewById(R.id.txtPrivacy);
        emailText = infoDialog.findViewById(R.id.txtEmail);
        okInfoButton = infoDialog.findViewById(R.id.btnOK);
        infoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        okInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.cancel();
            }
        });

        authorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iAuthor = new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/"));
                startActivity(iAuthor);
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iPrivacy = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/privacy_policy/CameraApps/PrivacyPolicyCameraApps.htm"));
                startActivity(iPrivacy);
            }
        });

        emailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a chooser for any app handling text/html send, with the address taken from
                // resources.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.title_link_email)});
                email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.title_feedback) + " " + getString(R.string.app_name));
                email.setType("text/html");
                startActivity(Intent.createChooser(email, getString(R.string.title_choser_email)));
            }
        });
        infoDialog.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.nav_mode) {

            // The new screen starts in the ad callback, so it opens after AdManager reports back;
            // status is not checked.
            AdManager.showAd(new AdCallback() {
                @Override
                public void onResult(Object result, int status) {
                    Intent intent = new Intent(getApplicationContext(), ModeActivity.class);
                    startActivity(intent);
                }
            });

        } else if (id == R.id.nav_settings) {

            AdManager.showAd(new AdCallback() {
                @Override
                public void onResult(Object result, int status) {
                    Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                    startActivity(intent);
                }
            });

        } else if (id == R.id.nav_rate) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

        } else if (id == R.id.nav_share) {

            shareApp();

        } else if (id == R.id.nav_about) {

            showInfoDialog();

        }

        // The drawer is closed for every item, including ids not matched above, and returning true
        // marks the selection as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The listener is attached after show(); the chosen mode comes back through onApply.
     */
    private void showApplyDialog() {
        ApplyDialogFragment dialog = new ApplyDialogFragment();
        dialog.show(getSupportFragmentManager(), "");
        dialog.setListener(this);
    }


    /**
     * Does nothing below API 23. When both permissions are granted the dialog is dismissed, which
     * hides it after the user returns from a settings screen.
     */
    private void checkPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager n = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            canWriteSettings = Settings.System.canWrite(this);
            policyGranted = n.isNotificationPolicyAccessGranted();
            if (canWriteSettings && policyGranted) {
                accessDialog.dismiss();
            }
            if (!canWriteSettings || !policyGranted) {
                accessDialog.show();
                TextView okButton = accessDialog.findViewById(R.id.txt_OkDialogNotification_access);
                // Each press handles one missing permission, write settings first and then
                // notification policy. The next onResume runs this check again and shows the
                // dialog for whatever is still missing.
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!canWriteSettings) {
                            requestWriteSettings();
                            accessDialog.cancel();
                        } else if (!policyGranted) {
                            Intent iPolicy = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                            startActivity(iPolicy);
                            accessDialog.cancel();
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the write-settings page for this package under request code 1; onActivityResult
     * ignores that code, and the outcome is picked up by the check in onResume.
     */
    private void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 1);
        }
    }

    /**
     * A new dialog is built on every call. A radio change only updates sortMode through
     * onCheckedChanged, and OK in onClick sorts the list and persists the choice.
     */
    private void showSortDialog() {

        sortDialog = new Dialog(this);
        sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sortDialog.setContentView(R.layout.dialog_sort);
        sortDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okSortText = sortDialog.findViewById(R.id.txtOkSort);
        cancelSortText = sortDialog.findViewById(R.id.txtCancel);
        sortGroup = sortDialog.findViewById(R.id.rdGroup);
        rdName = sortDialog.findViewById(R.id.rdName);
        rdInstallation = sortDialog.findViewById(R.id.rdTimeInstallation);
        okSortText.setOnClickListener(this);
        cancelSortText.setOnClickListener(this);
        sortGroup.setOnCheckedChangeListener(this);


        if (sortMode.equals("recent")) {
            rdRecent.setChecked(true);
        } else if (sortMode.equals("name")) {
            rdName.setChecked(true);
        } else if (sortMode.equals("install")) {
            rdInstallation.setChecked(true);
        }
        sortDialog.show();
    }

    /**
     * Lists all launcher activities, builds an AppInfo for each one with a non-empty package and
     * label, and adds to the database only those named in selectedApps. It then replaces apps with
     * every stored row, all marked selected.
     */
    private void loadApps() {
        // Saved selection: package names each followed by ';', matched below as whole entries.
        selectedApps = PreferenceHelper.getString(this, "app_selected", "");
        PackageManager manager = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = manager.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo info : list) {
            String packageName = info.activityInfo.packageName;
            String label = (String) info.loadLabel(manager);

            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(label)) {
                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(packageName);
                appInfo.setLabel(label);
                //selected by default
                appInfo.setSelected(true);

                // Size is the length of the app's public APK file, formatted for display.
                File file = new File(info.activityInfo.applicationInfo.publicSourceDir);
                appInfo.setSize(FileSizeFormatter.format((int) file.length()));

                try {
                    PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
                    // Install time is read through reflection on PackageInfo's public
                    // firstInstallTime field and stored as a decimal string.
                    Field field = PackageInfo.class.getField("firstInstallTime");
                    firstInstallTime = field.getLong(packageInfo);

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                appInfo.setInstallTime("" + firstInstallTime);
                // Both sides are wrapped in ';' so only whole names match. For example,
                // selectedApps "a.b;c.d;" becomes ";a.b;c.d;", which contains ";c.d;" but not
                // ";c;".
                if ((";" + selectedApps).contains(";" + packageName + ";")) {
                    db.add(appInfo);
                }
            }
        }

        apps.clear();
        apps.addAll(db.getAll());

        for (int i = 0; i < apps.size(); i++) {
            apps.get(i).setSelected(true);
        }
    }

    /**
     * Only switches to the empty view; it never switches back, so callers make the list visible
     * themselves before calling it.
     */
    private void updateEmptyState() {
        if (apps.size() == 0) {
            appList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads and sorts with the saved mode (default "name"); the first call creates the two-column
     * adapter, and later calls hand the new items to the existing one.
     */
    private void setupList() {
        sortMode = PreferenceHelper.getString(this, "load_text_sort", "name");

        loadApps();

        SortUtils.sort(sortMode, apps);

        if (appAdapter == null) {
            appList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            appAdapter = new AppAdapter(this, apps, editMode, modes, ModeConfig.DEFAULT);
            appAdapter.setListener(this);
            appList.setLayoutManager(new GridLayoutManager(this, 2));
            appList.setAdapter(appAdapter);

        } else {
            appAdapter.setItems(apps);
        }
    }

    public void hideNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification with id 999 if it is showing.
        notificationManager.cancel(999);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgBtnAdd: {

                // The add screen uses request code 200; onActivityResult reloads the list only for
                // that code with RESULT_OK.
                AdManager.showAd(new AdCallback() {
                    @Override
                    public void onResult(Object result, int status) {
                        Intent intent = new Intent(getApplicationContext(), AddApplicationActivity.class);
                        startActivityForResult(intent, 200);
                    }
                });

            }
            break;

            case R.id.llDelete:
                deleteSelected();
                break;

            case R.id.navHeard:
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.START);
                break;

            // Only hides the bar and opens the mode dialog; the database is written in onApply.
            case R.id.llApply:
                applyView.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                showApplyDialog();
                break;
            case R.id.txtCancel:
                dismissSortDialog();
                break;
            // Sorts the current list in place and stores sortMode so setupList and onResume use it
            // later.
            case R.id.txtOkSort:
                SortUtils.sort(sortMode, apps);
                appAdapter.notifyDataSetChanged();
                dismissSortDialog();
                PreferenceHelper.putString(this, "load_text_sort", sortMode);
                break;

            case R.id.imgMore: {
                // Leaving edit mode rebuilds a non-selection adapter before the popup screen
                // opens.
                if (editMode) {
                    editMode = false;
                    appAdapter = new AppAdapter(this, apps, editMode, modes, ModeConfig.DEFAULT);
                    appList.setLayoutManager(new GridLayoutManager(this, 2));
                    appList.setAdapter(appAdapter);
                    appAdapter.setListener(this);
                    applyView.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                }

                startActivity(new Intent(this, PopupActivity.class));

                overridePendingTransition(R.anim.righttoleft, R.anim.stable);

            }
            break;

        }
    }

    private void deleteSelected() {
        // Only this delete's names, so an app deleted before and added again is not removed.
        pendingNames.clear();
        deletedNames = "";
        // Example: with selectedApps "a;b;c;" and apps a and c selected, ";a;b;c;" loses ";a;" to
        // give "b;c;", then ";b;c;" loses ";c;" to give "b;". pendingNames ends as ["a;", "a;c;"].
        for (index = 0; index < apps.size(); index++) {
            if (apps.get(index).isSelected())
                selectedApps = (";" + selectedApps).replace(";" + apps.get(index).getPackageName() + ";", ";").substring(1);
            if (apps.get(index).isSelected()) {
                deletedNames += apps.get(index).getPackageName() + ";";
                pendingNames.add(deletedNames);
            }
        }

        // Saving here keeps loadApps from writing the deleted apps back to the database on the
        // reload below.
        PreferenceHelper.putString(this, "app_selected", selectedApps);

        // Deletes from the database every app whose whole name appears in any pending entry; the
        // rows in db decide what remains, because apps is rebuilt from db below.
        for (int i = 0; i < pendingNames.size(); i++) {
            for (int j = 0; j < apps.size(); j++) {
                if ((";" + pendingNames.get(i)).contains(";" + apps.get(j).getPackageName() + ";")) {
                    db.remove(apps.get(j).getPackageName());
                    apps.remove(j);

                }
            }
        }

        applyView.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);


        // Rebuilds apps from the database, with every remaining app selected and selection mode
        // turned off.
        apps.clear();

        loadApps();

        // Made visible first; updateEmptyState then switches to the empty text if nothing remains.
        appList.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);

        appAdapter = new AppAdapter(this, apps, false, modes, ModeConfig.DEFAULT);
        appList.setLayoutManager(new GridLayoutManager(this, 2));
        SortUtils.sort(sortMode, apps);
        appAdapter.setListener(this);
        appList.setAdapter(appAdapter);

        updateEmptyState();

    }

    /**
     * Needs sortDialog to have been created by showSortDialog first.
     */
    private void dismissSortDialog() {
        if (sortDialog.isShowing()) {
            sortDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, including write settings (1), are ignored here.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            reloadApps();
        }

    }

    /**
     * Rereads apps and modes and builds a new adapter with the current editMode. When no apps
     * remain it only shows the empty text and keeps the old adapter.
     */
    private void reloadApps() {
        apps.clear();
        loadApps();
        modes.clear();
        modes = modeStorage.getAll();
        if (apps.size() == 0) {
            appList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            appList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            appAdapter = new AppAdapter(this, apps, editMode, modes, ModeConfig.DEFAULT);
            appList.setLayoutManager(new GridLayoutManager(this, 2));
            appAdapter.setListener(this);
            SortUtils.sort(sortMode, apps);
            appList.setAdapter(appAdapter);
        }
    }

    @Override
    public void onSelectionModeChanged(boolean value) {
        // true enters selection mode with the apply/delete bar; false opens the sort dialog
        // instead.
        if (value) {
            applyView.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            editMode = true;

            appAdapter = new AppAdapter(this, apps, editMode, modes, ModeConfig.DEFAULT);
            appAdapter.setListener(this);
            appList.setLayoutManager(new GridLayoutManager(this, 2));
            appList.setAdapter(appAdapter);
        } else showSortDialog();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the name and install buttons change sortMode; any other checked id leaves it as it
        // was.
        int id = group.getCheckedRadioButtonId();
        if (id == R.id.rdName) {
            sortMode = "name";
        } else if (id == R.id.rdTimeInstallation) {
            sortMode = "install";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPermissions();
        // Rereading the saved mode here drops a radio choice that was never confirmed with OK.
        sortMode = PreferenceHelper.getString(MainActivity.this, "load_text_sort", "name");
        reloadApps();
    }

    @Override
    public void onApply(AppMode mode) {

        editMode = false;
        lastMode = mode;
        for (int i = 0; i < apps.size(); i++) {
            Log.d("!1221", "" + apps.get(i).isSelected());
            if (apps.get(i).isSelected()) {
                AppInfo app = new AppInfo();
                app.setPackageName(apps.get(i).getPackageName());
                app.setLabel(apps.get(i).getLabel());
                app.setSize(apps.get(i).getSize());
                app.setInstallTime(apps.get(i).getInstallTime());
                // The mode name replaces the size copied above; the row stores the mode in its
                // size field.
                app.setSize(mode.name);
                // Rows are matched by package name, so the copy replaces the stored row for that
                // app.
                db.update(app, apps.get(i).getPackageName());
            }
        }

        apps.clear();
        apps.addAll(db.getAll());

        // Every reloaded row is marked selected.
        for (int i = 0; i < apps.size(); i++) {
            apps.get(i).setSelected(true);
        }

        appAdapter = new AppAdapter(this, apps, editMode, modes, ModeConfig.DEFAULT);
        appList.setLayoutManager(new GridLayoutManager(this, 2));
        appList.setAdapter(appAdapter);
        appAdapter.setListener(this);

        applyView.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void onModeChanged(AppInfo app, AppMode mode) {

        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(app.getPackageName());
        appInfo.setLabel(app.getLabel());
        appInfo.setSize(app.getSize());
        appInfo.setInstallTime(app.getInstallTime());
        appInfo.setSize(mode.name);
        db.update(appInfo, app.getPackageName());

        apps.clear();
        apps.addAll(db.getAll());

        for (int i = 0; i < apps.size(); i++) {
            apps.get(i).setSelected(true);
        }

        appAdapter = new AppAdapter(this, apps, editMode, modes, ModeConfig.DEFAULT);
        appList.setLayoutManager(new GridLayoutManager(this, 2));
        appList.setAdapter(appAdapter);
        appAdapter.setListener(this);

        applyView.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
    }



}
