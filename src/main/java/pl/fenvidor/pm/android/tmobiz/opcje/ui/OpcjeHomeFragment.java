/*
 * Shows the options menu as a list read from the opcje_home_array resource. A tap asks
 * OpcjeActivity to switch to the chosen settings screen through zmienOpcje, and the last entry
 * closes the screen.
 */
package pl.fenvidor.pm.android.tmobiz.opcje.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import pl.fenvidor.pm.android.fmobiz.R;

public class OpcjeHomeFragment extends Fragment {
	/**
	 * Casts the host activity, so this fragment works only inside OpcjeActivity.
	 */
	private OpcjeActivity getMainActivity(){
		return (OpcjeActivity) this.getActivity();
	}
		  
	  
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, 
	      Bundle savedInstanceState) {	
	    // Passing container with attachToRoot false supplies layout parameters; the fragment
	    // manager attaches the view itself.
	    return inflater.inflate(R.layout.f_opcje_home, container, false);
	  }
	 
		
		
	@Override	
	
	public void onActivityCreated(Bundle savedInstanceState) {
	      super.onActivityCreated(savedInstanceState);
	      final String[] opcje = getResources().getStringArray(R.array.opcje_home_array);
	      // getView() returns the view from onCreateView, which has already run by this point.
	      ListView lv = (ListView)getView().findViewById(R.id.opcje_home_listView);
	      // An ArrayAdapter built from a layout id needs that layout to be a TextView, and the
	      // click handler casts each row to one.
	      lv.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.opcje_home_list_item, opcje));
	      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Matching is by displayed text, not by position, so the array entries must be
				// distinct. The third entry maps to 5, the fourth to 3 and the fifth to 4. The sixth
				// closes the screen.
				String text = ((TextView)view).getText().toString();
				// The first entry opens screen 1 and the second opens screen 2; text that matches
				// no entry is ignored.
				if(text.equals(opcje[0])){
					getMainActivity().zmienOpcje(1);
				}
				else if(text.equals(opcje[1])){
					getMainActivity().zmienOpcje(2);
				}
				else if(text.equals(opcje[2])){
					getMainActivity().zmienOpcje(5);
				}
				else if(text.equals(opcje[3])){
					getMainActivity().zmienOpcje(3);					
				}
				else if(text.equals(opcje[4])){
					getMainActivity().zmienOpcje(4);
				}
				else if(text.equals(opcje[5])){
					getActivity().onBackPressed();
				}
			}
		});
	}
}
