/*
 * Invite screen that shows the phone's contacts in a ViewPager holding one InviteFragment page,
 * with colours and font taken from SettingsStore. The pager adapter is built only once
 * READ_CONTACTS is granted, either at once in onCreate or later in onRequestPermissionsResult.
 * Until then pagerAdapter is null, and the skip and search listeners check for that. Typing in the
 * search field filters the fragment's contact lists in place. Back and Skip both return to
 * MainActivity, and activity results are passed to the page being shown.
 */
package com.galvitro.swahilibible.bibliatakatifu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.fragments.InviteFragment;
import app.analytics.events.SettingsStore;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends AppCompatActivity {
    /**
     * Stays null until the contacts permission is granted.
     */
    public InvitePagerAdapter pagerAdapter;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public EditText searchField;
    public ViewPager viewPager;

    /**
     * Adds one page titled "CONTACTS". fragments and titles must grow together, because
     * getPageTitle reads titles at the same position as getItem reads fragments.
     */
    public final void setupAdapter(ViewPager viewPager) {
        pagerAdapter = new InvitePagerAdapter(getSupportFragmentManager());
        pagerAdapter.fragments.add(new InviteFragment());
        pagerAdapter.titles.add("CONTACTS");
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor(SettingsStore.getInstance(this).prefs.getString("theme_color_key", "#3366CC")));
        TextView txtInvite = (TextView) findViewById(R.id.txtInvite);
        // Same font rule as the verse screen: a font_type_key below 4 loads font_style_key from
        // assets, otherwise from a file.
        txtInvite.setTypeface(SettingsStore.getInstance(this).prefs.getInt("font_type_key", 0) < 4 ? Typeface.createFromAsset(getAssets(), SettingsStore.getInstance(this).prefs.getString("font_style_key", "Georgia.ttf")) : Typeface.createFromFile(SettingsStore.getInstance(this).prefs.getString("font_style_key", "Georgia.ttf")));
        // Lollipop and later colour the status bar directly, KitKat tints it through
        // SystemBarTintManager, and older versions keep the system colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(SettingsStore.getInstance(this).prefs.getString("status_color_key", "#E63366CC")));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintHelper = new SystemBarTintManager(this);
            tintHelper.setStatusBarTintEnabled(true);
            tintHelper.setTintColor(Color.parseColor(SettingsStore.getInstance(this).prefs.getString("status_color_key", "#E63366CC")));
        }
        ((LinearLayout) findViewById(R.id.mLinearClipping)).setBackgroundColor(Color.parseColor(SettingsStore.getInstance(this).prefs.getString("theme_color_key", "#3366CC")));
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        // On API 23 and up, a false result has already started the permission request; the answer
        // arrives in onRequestPermissionsResult.
        if (hasContactsPermission()) {
            setupAdapter(this.viewPager);
            // Keeps up to three pages on each side alive; with one page this has no visible effect
            // yet.
            this.viewPager.setOffscreenPageLimit(3);
        }
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tabs are linked even when the pager has no adapter yet, so they start out empty.
        this.tabLayout.setupWithViewPager(this.viewPager);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.txtSkip).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Skip steps forward one page until the last page, then returns to MainActivity.
                if (InviteActivity.this.pagerAdapter != null && InviteActivity.this.viewPager.getCurrentItem() < InviteActivity.this.pagerAdapter.getCount() - 1) {
                    InviteActivity.this.viewPager.setCurrentItem(InviteActivity.this.viewPager.getCurrentItem() + 1, true);
                    return;
                }
                InviteActivity.this.startActivity(new Intent(InviteActivity.this, MainActivity.class).setFlags(67108864));
                InviteActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                InviteActivity.this.finish();
            }
        });
        this.searchField = (EditText) findViewById(R.id.editTxtSearchName);
        // The search field gets focus at once, and the soft input mode is set for the window.
        this.searchField.requestFocus();
        getWindow().setSoftInputMode(1);
        this.searchField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // pagerAdapter stays null until the contacts permission is granted.
                if (InviteActivity.this.pagerAdapter != null && InviteActivity.this.pagerAdapter.getItem(InviteActivity.this.viewPager.getCurrentItem()) instanceof InviteFragment) {
                    InviteFragment fragment=(InviteFragment) InviteActivity.this.pagerAdapter.getItem(InviteActivity.this.viewPager.getCurrentItem());
                    String query = charSequence.toString();
                    // pendingContacts holds the full list that filtering works from. It is filled
                    // from the displayed list when it is empty or smaller than that list; for
                    // example, 10 shown and none pending gives 10 pending before the first filter.
                    if (fragment.pendingContacts.size() == 0 || fragment.pendingContacts.size() < fragment.displayedContacts.size()) {
                        fragment.pendingContacts.addAll(fragment.displayedContacts);
                    }
                    fragment.displayedContacts.clear();
                    // The match is a case-insensitive substring of the contact's name; an empty
                    // query shows every pending contact again.
                    if (!query.isEmpty()) {
                        for (int index = 0; index < fragment.pendingContacts.size(); index++) {
                            if (fragment.pendingContacts.get(index).name.toLowerCase().contains(query.toLowerCase())) {
                                fragment.displayedContacts.add(fragment.pendingContacts.get(index));
                            }
                        }
                    } else {
                        fragment.displayedContacts.addAll(fragment.pendingContacts);
                    }
                    // The empty text follows the size of the full pending list, not the filtered
                    // result, so a query with no matches still hides it.
                    if (fragment.pendingContacts.size() == 0) {
                        fragment.emptyText.setVisibility(View.VISIBLE);
                    } else {
                        fragment.emptyText.setVisibility(View.GONE);
                    }
                    fragment.contactAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public boolean hasContactsPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Returns true right away when READ_CONTACTS is already granted; otherwise it asks
            // with request code 2, which onRequestPermissionsResult checks.
            if (checkSelfPermission("android.permission.READ_CONTACTS") == 0) {
                return true;
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_CONTACTS"}, 2);
            return false;
        }
        // Below API 23 the permission is granted at install, so no request is needed.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The tag follows FragmentPagerAdapter's "android:switcher:<viewId>:<position>" pattern.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + this.viewPager.getId() + ":" + this.viewPager.getCurrentItem());
        // Results are passed on to the page that is showing.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void onBackPressed() {
        // Back always starts MainActivity with the same flag as Skip and finishes this screen,
        // instead of returning to the previous screen.
        startActivity(new Intent(this, MainActivity.class).setFlags(67108864));
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was cancelled, so length is checked before
        // reading index 0.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == 0) {
            setupAdapter(this.viewPager);
            this.viewPager.setOffscreenPageLimit(3);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_CONTACTS")) {
            // A denial asks again at once while the system still shows the prompt; once it is
            // denied for good, it is not asked again.
            hasContactsPermission();
        }
    }

    /**
     * Pages and their tab titles are kept in two parallel lists that setupAdapter fills.
     */
    public class InvitePagerAdapter extends FragmentPagerAdapter {
        
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public InvitePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }
    }
}
