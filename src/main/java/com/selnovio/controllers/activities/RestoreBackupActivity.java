/*
 * Lists cloud backups and restores the local database from the one the user picks. onCreate checks
 * the network, asks CloudSync for the backup list, and builds the RecyclerView in its callback,
 * showing the tip image when there is nothing to list. A restore click downloads the chosen backup
 * through BackupUploader. Once it arrives, DatabaseBackup.restore runs and a toast reports the
 * outcome.
 */
package com.selnovio.controllers.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BackupAdapter;
import app.analytics.NetworkUtils;
import app.cloud.BackupUploader;
import app.cloud.CloudSync;
import app.backup.model.BackupRecord;
import app.data.db.DatabaseBackup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selnovio.R;

import java.io.File;
import java.util.List;

public class RestoreBackupActivity extends BaseActivity implements BackupAdapter.OnRestoreClickListener {
	private RecyclerView recyclerView;
	private ImageView tipImage;
	private FloatingActionButton fab;
	/**
	 * Set only from a non-null list result; it stays null if the list is never fetched or comes
	 * back null.
	 */
	private List<BackupRecord> backups;
	private BackupAdapter backupAdapter;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restore_backup);
		setupToolbar(findViewById(R.id.toolbar));
		applyStatusBarColor(R.color.colorPrimaryDark);
		recyclerView = findViewById(R.id.recycleView);
		fab = findViewById(R.id.fab);
		tipImage = findViewById(R.id.tip);
		progressBar = findViewById(R.id.progressBar);

		// Without a network the toast is the only feedback: the list is never requested, and the
		// progress bar is left as the layout sets it.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.need_internet, Toast.LENGTH_SHORT).show();
		} else {
			CloudSync.getInstance(this).fetchBackupList(new CloudSync.ResultCallback<List<BackupRecord>>() {
				@Override
				public void onResult(List<BackupRecord> result) {
					// The progress bar hides and the list shows before the null check, so a null
					// result ends with the tip visible and no adapter attached.
					progressBar.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);

					// No backups (or an error) give a null result: the tip shows instead of the list.
					if (result == null) {
						tipImage.setVisibility(View.VISIBLE);
						return;
					}

					backups = result;

					if (backups.isEmpty()) {
						tipImage.setVisibility(View.VISIBLE);
					} else {
						tipImage.setVisibility(View.GONE);
					}

					// The adapter, layout manager and divider are set up in the callback; an empty
					// list still gets an adapter, with the tip shown alongside it.
					backupAdapter = new BackupAdapter(backups);
					LinearLayoutManager manager = new LinearLayoutManager(RestoreBackupActivity.this, LinearLayoutManager.VERTICAL, false);
					manager.scrollToPosition(0);
					DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), manager.getOrientation());

					recyclerView.addItemDecoration(dividerItemDecoration);
					recyclerView.setLayoutManager(manager);
					recyclerView.setHasFixedSize(true);
					recyclerView.setAdapter(backupAdapter);
					// The click listener is set after the adapter is attached; onRestoreClick
					// receives the tapped record.
					backupAdapter.setOnRestoreClickListener(RestoreBackupActivity.this);
				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRestoreClick(final BackupRecord backup) {
		// The network check comes first. After it, requestStoragePermission must return false for
		// the download to start, so a tap that triggers the permission request does nothing more.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.need_internet, Toast.LENGTH_SHORT).show();
		} else if (!requestStoragePermission()) {
			showProgress(R.string.loading);

			// The record's file path is what gets downloaded; the progress shown above stays until
			// the callback runs.
			BackupUploader.getInstance(this).downloadBackup(backup.getFile_path(), new BackupUploader.FileCallback<File>() {
				@Override
				public void onResult(File result) {
					// Restore runs once the download has succeeded; a failed download (null) is
					// reported. The downloaded File is not passed to it.
					if (result != null) {
						DatabaseBackup.restore(RestoreBackupActivity.this);
					}
					// Progress hides in both outcomes before the toast reports success or failure.
					hideProgress();
					Toast.makeText(RestoreBackupActivity.this, result != null ? R.string.restore_success : R.string.error_restore, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
