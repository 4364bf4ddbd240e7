/*
 * Shows the discounts loaded from DiscountService in a vertical RecyclerView with dividers. A tip
 * image replaces the list when there is nothing to show. onCreate sets up the toolbar, the views
 * and the layout manager before it calls loadDiscounts. The load callback builds a DiscountAdapter
 * and registers this activity as its click listener. Tapping a discount opens FormDiscountActivity
 * with it under "discounts", and the add button opens the same form with no extra.
 */
package com.selnovio.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selnovio.R;

import app.adapter.DiscountAdapter;
import app.firestore.services.DiscountService;
import app.firestore.services.ResultCallback;
import app.model.sale.Discount;

import java.util.List;

public class DiscountsActivity extends BaseActivity implements DiscountAdapter.DiscountClickListener{
    private RecyclerView recyclerView;
    private FloatingActionButton addButton;
    private DiscountAdapter adapter;
    private ImageView tipView;

    /**
     * The callback uses tipView and recyclerView, which onCreate assigns before it calls this
     * method. A null result is handled like an empty one.
     */
    private void loadDiscounts(){
        DiscountService.INSTANCE.loadAll(new ResultCallback<List<Discount>>() {
            @Override
            public void onResult(List<Discount> result) {
                if(result != null && !result.isEmpty()) {
                    tipView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // A new adapter is made on each load, so the click listener has to be set on
                    // it again each time.
                    adapter = new DiscountAdapter(result);
                    adapter.setDiscountClickListener(DiscountsActivity.this);
                    recyclerView.setAdapter(adapter);
                }else{
                    tipView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discounts);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        applyStatusBarColor(R.color.colorPrimaryDark);

        recyclerView = findViewById(R.id.recycleView);
        addButton = findViewById(R.id.fab);
        tipView = findViewById(R.id.tip);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        layoutManager.scrollToPosition(0);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);//the size of recycle view does not change(grow)

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DiscountsActivity.this,FormDiscountActivity.class));
            }
        });
        loadDiscounts();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow finishes the activity. Every item, handled or not, is still passed on to
        // super.
        if(id == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDiscountClick(Discount discount) {
        Intent intent = new Intent(this, FormDiscountActivity.class);
        // "discounts" is the key FormDiscountActivity reads in onCreate to switch into edit mode.
        intent.putExtra("discounts", (Parcelable) discount);
        startActivity(intent);
    }
}
