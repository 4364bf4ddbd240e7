/*
 * Shows the sales inside one DateWindow in a ListView, and lets the user re-sort them from the
 * options menu. newInstance stores the window under "period", and onCreateView reads it back,
 * wires row clicks and starts loadSales. The load callback hands the result to showSales, which
 * builds a new SaleAdapter on the UI thread. sortBy feeds a list sorted by sortSales through the
 * same path. Tapping a sale opens FormSaleActivity with that sale under "sales".
 */
package com.selnovio.controllers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.adapter.SaleAdapter;
import app.catalog.DateWindow;
import app.data.switchmap.SaleListsKt;
import app.firestore.services.ResultCallback;
import app.firestore.services.SaleService;
import app.model.sale.SaleFirestore;

import com.selnovio.R;
import com.selnovio.controllers.activities.BaseActivity;
import com.selnovio.controllers.activities.FormSaleActivity;

import app.util.DonateDialog;

import java.util.List;

public class SalesListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private BaseActivity activity;
    private SaleAdapter adapter;
    private DateWindow period;

    /**
     * period is read from the arguments in onCreateView before this runs. A fragment made without
     * newInstance has no arguments, so period stays null and the call throws a
     * NullPointerException.
     */
    private void loadSales(){
        SaleService.INSTANCE.getSalesBetween(period.getStartDate(),period.getEndDate(),new ResultCallback<List<SaleFirestore>>() {
            @Override
            public void onResult(List<SaleFirestore> result) {
                showSales(result);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SaleFirestore sale = (SaleFirestore) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), FormSaleActivity.class);
        // The sale goes through withParcelable before it is passed under "sales".
        intent.putExtra("sales", (Parcelable) SaleListsKt.withParcelable(sale));
        startActivity(intent);
    }

    private void showSales(List<SaleFirestore> sales) {
        // runOnUiThread runs the block at once when already on the UI thread, and posts it
        // otherwise, so the callback may come from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call replaces the adapter field, which sortBy then reads as the current
                // list.
                adapter = new SaleAdapter(activity,R.layout.sale_card,sales);
                listView.setAdapter(adapter);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort item maps to one SaleSortOrder. The donate item opens the dialog, and every
        // item is still passed on to super.
        switch (item.getItemId()){
            case R.id.sort_by_total_growing:
                sortBy(SaleFirestore.SaleSortOrder.Total);
                break;
            case R.id.sort_by_total_decreasing:
                sortBy(SaleFirestore.SaleSortOrder.TotalDescending);
                break;
            case R.id.sort_by_date_growing:
                sortBy(SaleFirestore.SaleSortOrder.Date);
                break;
            case R.id.sort_by_date_decreasing:
                sortBy(SaleFirestore.SaleSortOrder.DateDescending);
                break;
            case R.id.action_donate:
                new DonateDialog(activity).show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public static SalesListFragment newInstance(DateWindow dateWindow) {
        Bundle bundle = new Bundle();
        // The window is stored as Serializable under "period", the key onCreateView reads and
        // casts back.
        bundle.putSerializable("period",dateWindow);
        SalesListFragment salesListFragment = new SalesListFragment();
        salesListFragment.setArguments(bundle);
        return salesListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_list,container,false);
        listView = view.findViewById(R.id.listView);

        if(getArguments() != null)
            period = (DateWindow) getArguments().get("period");

        activity = (BaseActivity)getActivity();
        listView.setOnItemClickListener(this);

        // This enables the sort and donate menu handling above.
        setHasOptionsMenu(true);
        loadSales();

        return view;
    }

    /**
     * Sorts the list the adapter currently holds; before the first load has finished there is
     * nothing to sort. The sorted list becomes the new adapter's list, and the next sort starts
     * from it.
     */
    private void sortBy(SaleFirestore.SaleSortOrder order) {
        if (adapter == null) return;
        List<SaleFirestore> sortedList = SaleListsKt.sortSales(adapter.getSales(), order);
        showSales(sortedList);
    }
}
