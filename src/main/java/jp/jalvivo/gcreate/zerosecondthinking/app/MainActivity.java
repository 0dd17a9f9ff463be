/*
 * Hosts a drawer menu that swaps five screens in one content area and keeps the menu's checked
 * item in line with the screen shown. The first screen, a timer, is placed without a back-stack
 * entry; each later menu choice replaces the content and pushes a back-stack entry named by its
 * key, so the top entry's name, or "timer" when the stack is empty, tells which screen is current.
 * A back-stack listener re-checks the matching menu item whenever the stack changes, and the back
 * button closes the drawer, then pops entries, then leaves.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;

import java.util.HashMap;
import java.util.Map;

import jp.jalvivo.gcreate.zerosecondthinking.app.export.AboutFragment;
import jp.jalvivo.gcreate.zerosecondthinking.app.export.ExportFragment;
import jp.jalvivo.gcreate.zerosecondthinking.app.export.LogFragment;
import jp.jalvivo.gcreate.zerosecondthinking.app.export.SettingsFragment;
import jp.jalvivo.gcreate.zerosecondthinking.app.export.TimerFragment;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    public Toolbar toolbar;

    public DrawerLayout drawerLayout;

    public NavigationView navigationView;

    /** Provided by the super class.
     */
    private FragmentManager fragmentManager;

    /**
     * Maps each back-stack name to its menu item id; every name pushed in onNavigationItemSelected
     * must be a key here, since syncNavigationSelection unboxes the looked-up value.
     */
    private Map<String, Integer> menuIdByKey;

    private final int contentsAreaId = R.id.contents_area;

    /**
     * Fires for pushes and pops alike, including pops from the back button.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            syncNavigationSelection();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_with_drawer);

        // Initialize views/vars
        bindViews();
        // Must run before any syncNavigationSelection call, which reads the map.
        initMenuMap();

        // set up the toolbar
        setSupportActionBar(this.toolbar);

        // set up drawer
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(MainActivity.this, this.drawerLayout, this.toolbar, R.string.drawer_open, R.string.drawer_close);
        this.drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        this.navigationView.setNavigationItemSelectedListener(this);

        // go to a first screen
        this.fragmentManager = getSupportFragmentManager();
        this.fragmentManager.addOnBackStackChangedListener(this.backStackListener);
        // On recreation the fragment manager restores the shown screen and back stack itself, so
        // only a fresh start adds the timer.
        if (savedInstanceState == null) {
            this.fragmentManager.beginTransaction()
                    .replace(this.contentsAreaId, new TimerFragment())
                    .commit();
            // The initial replace adds no back-stack entry, so the listener does not fire; this
            // call checks the timer item directly.
            syncNavigationSelection();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here because it was added in onCreate and refers to this activity.
        this.fragmentManager.removeOnBackStackChangedListener(this.backStackListener);
    }

    private void bindViews() {
        this.toolbar = findViewById(R.id.toolbar);
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.navigationView = findViewById(R.id.drawer_navigation);
    }

    private void initMenuMap() {
        this.menuIdByKey = new HashMap<>();
        this.menuIdByKey.put("timer", R.id.action_timer);
        this.menuIdByKey.put("log", R.id.action_log);
        this.menuIdByKey.put("setting", R.id.action_settings);
        this.menuIdByKey.put("thisapp", R.id.menu_thisapp);
        this.menuIdByKey.put("export", R.id.action_export);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // get fragment and key.
        Fragment fragment = null;
        // Stays empty, with fragment null, when the chosen screen is already current or the id is
        // unknown, so nothing is pushed.
        String key = "";
        switch(menuItem.getItemId()) {
            case R.id.action_timer:
                if (isDifferentFromCurrent("timer")) {
                    fragment = new TimerFragment();
                    key = "timer";
                }
                break;
            case R.id.action_log:
                if (isDifferentFromCurrent("log")) {
                    fragment = new LogFragment();
                    key = "log";
                }
                break;
            case R.id.action_settings:
                if (isDifferentFromCurrent("setting")) {
                    fragment = new SettingsFragment();
                    key = "setting";
                }
                break;
            case R.id.menu_thisapp:
                if (isDifferentFromCurrent("thisapp")) {
                    fragment = new AboutFragment();
                    key = "thisapp";
                }
                break;
            case R.id.action_export:
                if (isDifferentFromCurrent("export")) {
                    fragment = new ExportFragment();
                    key = "export";
                }
                break;
            default:
                // no fragment
        }

        // close the drawer
        this.drawerLayout.closeDrawer(Gravity.START);

        // show fragment
        if (fragment != null) {
            // Naming the entry with the key is what lets currentFragmentKey recognise this screen
            // later; choosing timer while log is shown pushes a new entry named "timer".
            this.fragmentManager.beginTransaction().replace(this.contentsAreaId, fragment).addToBackStack(key).commit();
        }

        // Returning true shows the item as selected.
        return true;
    }

    @Override
    public void onBackPressed() {
        // check whether the drawer is opened.
        if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
            this.drawerLayout.closeDrawer(Gravity.START);
        } else if (this.fragmentManager.getBackStackEntryCount() == 0) {
            // With no entries the current screen is the first timer, so the default back action
            // runs.
            super.onBackPressed();
        } else {
            this.fragmentManager.popBackStack();
        }
    }

    /**
     * Reads the top back-stack name: with entries "log" then "setting" it returns "setting"; an
     * empty stack means the first timer screen.
     */
    private String currentFragmentKey() {
        int stackCount = this.fragmentManager.getBackStackEntryCount();
        if (stackCount > 0) {
            return this.fragmentManager.getBackStackEntryAt(stackCount - 1).getName();
        } else {
            return "timer";
        }
    }

    private boolean isDifferentFromCurrent(String key) {
        return !key.equals(currentFragmentKey());
    }

    private void syncNavigationSelection() {
        String currentKey = currentFragmentKey();
        int menuId = this.menuIdByKey.get(currentKey);
        this.navigationView.setCheckedItem(menuId);
    }
}
