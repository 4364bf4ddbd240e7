/*
 * Fragment that lists extra options in a RecyclerView and carries out the chosen one through the
 * host BaseActivity. onCreateView casts the host, hands it the toolbar, turns on the options menu
 * and installs an OptionsAdapter. The adapter's listener dispatches each MenuAction. An option
 * that carries an activity class is opened directly, and the others call host methods for sharing,
 * rating, logout, the website, donating and backup. The toolbar's donate item opens the same
 * DonateDialog as the DONATE option.
 */
package com.selnovio.controllers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OptionsAdapter;
import app.ui.model.MenuAction;
import app.util.DonateDialog;

import com.selnovio.R;
import com.selnovio.controllers.activities.BaseActivity;

public class MoreOptionsFragment extends Fragment {
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private BaseActivity activity;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, donate or not, is still passed on to super.
        if (item.getItemId() == R.id.action_donate) {
            new DonateDialog(activity).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_options,container,false);
        // The cast assumes the host is a BaseActivity; any other host throws ClassCastException
        // here.
        activity = (BaseActivity)getActivity();

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.more_options);
        activity.setupToolbar(toolbar);

        // Without this call, the options menu and item callbacks below would not be made for this
        // fragment.
        setHasOptionsMenu(true);
        recyclerView = view.findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);//the size of recycle view does not change(grow)

        OptionsAdapter optionsAdapter = new OptionsAdapter();
        recyclerView.setAdapter(optionsAdapter);

        optionsAdapter.setOptionListener(new OptionsAdapter.OptionListener() {
            @Override
            public void onOptionSelected(MenuAction option) {
                // The activity class is checked first, so an action that has one never reaches the
                // branches below. An action with no class that matches no branch does nothing.
                if(option.getActivityClass() != null){
                    startActivity(new Intent(getActivity(),option.getActivityClass()));
                }else if(option == MenuAction.SHARE){
                    activity.shareApp();
                }else if(option == MenuAction.RATE_US){
                    activity.openPlayStore();
                }else if(option == MenuAction.LOGOUT){
                    activity.confirmLogout();
                }else if(option == MenuAction.PRIVACY_POLICY){
                    activity.openWebsite();
                }else if(option == MenuAction.DONATE){
                    new DonateDialog(activity).show();
                }else if(option == MenuAction.BACKUP){
                    // Without the storage permission it is requested, and MainActivity starts the
                    // backup once it is granted.
                    if(!activity.requestStoragePermission()) activity.startBackup();
                }
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.more_options_menu, menu);
    }
}
