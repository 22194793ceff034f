/*
 * Lets the user pick a supplier from a list. The list travels in the fragment arguments so it
 * survives recreation. The chosen supplier is handed to ZamowienieActivity, which refreshes, and
 * then the dialog closes.
 */
package pl.fenvidor.pm.android.tmobiz.zamowienia.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pl.fenvidor.pm.android.fmobiz.R;
import pl.fenvidor.pm.android.tmobiz.dostawcy.Dostawca;
import pl.fenvidor.pm.base.android.adaptery.ListObjectAdapter;

public class DialogWyborDostawcy extends DialogFragment{
	/**
	 * Filled from the arguments in onCreateView, not from the constructor, so it is also set after
	 * the framework recreates the fragment.
	 */
	List<Dostawca> dostawcyDostepni;
	private static final String TAG = "DialogWyborDostawcy";
	
	/**
	 * The fragment manager recreates the dialog through this constructor; the list comes back
	 * from the arguments.
	 */
	public DialogWyborDostawcy() {
	}

	/**
	 * A copy of the list is kept in the arguments and passed to the adapter.
	 */
	public DialogWyborDostawcy(List<Dostawca> dostawcyDostepni) {
		super();
		Bundle args = new Bundle();
		// Copied into an ArrayList, a Serializable type. Later changes to the caller's list do not
		// reach the dialog.
		args.putSerializable("dostawcyDostepni", new ArrayList<Dostawca>(dostawcyDostepni));
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dostawcyDostepni = (List<Dostawca>) getArguments().getSerializable("dostawcyDostepni");
		View v = inflater.inflate(R.layout.zamowienie_dialog_wybor_dostawcy, null);
		
		final ListView listView = (ListView) v.findViewById(R.id.zamowienie_dialog_wybor_dostawcy_ListView);
		
		// The adapter gets the row layout, one TextView id and one method name; the two arrays are
		// paired by position.
		listView.setAdapter(new ListObjectAdapter(getActivity(), R.layout.zamowienia_dialog_wybory_dostawcy_poz, dostawcyDostepni, new int[]{R.id.zamowienia_dialog_wybory_dostawcy_poz_textNazwa}, new String[] {"getNazwa"} ));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				Log.d(TAG, "itemClick position=" + position);
				// The supplier is set before the refresh, so the refresh sees the new choice. Only
				// then is the dialog dismissed.
				Dostawca dost = (Dostawca) listView.getItemAtPosition(position);
				new Bundle();
				((ZamowienieActivity) getActivity()).setDostawca(dost);
				((ZamowienieActivity) getActivity()).odswiezPoWyborzeDostawcy();
				dismiss();
			}
		});
		getDialog().setTitle(R.string.zam_dialog_wybor_dost);
		return v;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied in onCreate so the style is in place before the dialog is created.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Dialog);
	}
}
