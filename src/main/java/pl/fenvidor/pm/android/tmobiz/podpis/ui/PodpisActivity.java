/*
 * Captures a drawn signature and saves it as a PNG at a path supplied by the caller. Saving writes
 * the view's bitmap to that path, returns the path in the result extra "sciezkaPodpisu" and closes
 * the screen. Clear only resets the drawing, and cancel goes back without a result. Rotation is
 * turned off in onCreate and back on in onDestroy.
 */
package pl.fenvidor.pm.android.tmobiz.podpis.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.utils.SciezkaPlikuInterface;
import pl.fenvidor.pm.base.android.utils.Dim;

public class PodpisActivity extends Activity {

	SciezkaPlikuInterface sciezkaPliku;

	protected static final String TAG = "PodpisActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Dim.disableRotation(this);
		// The launching intent must carry extras holding a SciezkaPlikuInterface under the key
		// "filtr", because the path is read from it when saving.
		sciezkaPliku = (SciezkaPlikuInterface) this.getIntent().getExtras()
				.getSerializable("filtr");

		setContentView(R.layout.podpis);

		final PodpisView podpisView = (PodpisView) this
				.findViewById(R.id.podpis_podpisView);
		final Button podpisZapisz = (Button) this
				.findViewById(R.id.podpis_zapisz);

		podpisZapisz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Bitmap b = podpisView.getBitmap();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					// PNG is lossless, so the quality value of 40 does not change the output. The
					// image is fully compressed in memory before the file is opened.
					b.compress(Bitmap.CompressFormat.PNG, 40, bytes);

					File f = new File(sciezkaPliku.getPelnaNazwaPliku());
					System.out.println("sciezka zapisu podpisu "
							+ sciezkaPliku.getPelnaNazwaPliku());
					// If the file already exists, createNewFile returns false and the stream below
					// overwrites its contents.
					f.createNewFile();

					// write the bytes in file
					FileOutputStream fo = new FileOutputStream(f);
					// The finally block closes the stream even when the write throws.
					try {
						fo.write(bytes.toByteArray());
					} finally {
						fo.close();
					}

					Toast.makeText(PodpisActivity.this, R.string.podpis_zapisano, Toast.LENGTH_SHORT).show();
					Intent i = new Intent();
					i.putExtra("sciezkaPodpisu", sciezkaPliku.getPelnaNazwaPliku());
					// The result is set only after the write succeeds. On an IOException the catch
					// below just logs it, and the screen stays open with no result.
					setResult(RESULT_OK, i);
					finish();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});

		final Button podpisWyczysc = (Button) this
				.findViewById(R.id.podpis_wyczysc);

		podpisWyczysc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				podpisView.wyczysc();
			}
		});

		final Button podpisAnuluj = (Button) this
				.findViewById(R.id.podpis_anuluj);

		podpisAnuluj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No result is set on this path, so the caller receives the default cancelled
				// result.
				onBackPressed();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Restores the rotation that was disabled in onCreate.
		Dim.enableRotation(this);
		super.onDestroy();
	}

}
