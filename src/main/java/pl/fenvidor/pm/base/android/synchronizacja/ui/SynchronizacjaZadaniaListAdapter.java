/*
 * Supplies ListView rows for synchronization groups. Rows come from a running
 * ServiceSynchronizacja when one is attached, otherwise from a KolejkaSynchronizacji queue. Each
 * row is either a separator header or a group row with a checkbox, two text lines, a percentage, a
 * progress bar and an error icon. Clicking a checkbox toggles the group's wlaczone flag; on a
 * separator, it also toggles every following group up to the next separator. aktualizujListe1
 * attaches the service and copies the queue's checkbox choices into it.
 */
package pl.fenvidor.pm.base.android.synchronizacja.ui;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.Serializable;

import pl.fenvidor.pm.base.android.R;
import pl.fenvidor.pm.base.android.synchronizacja.GrupaSynchronizacji;
import pl.fenvidor.pm.base.android.synchronizacja.KolejkaSynchronizacji;
import pl.fenvidor.pm.base.android.synchronizacja.ServiceSynchronizacja;

public class SynchronizacjaZadaniaListAdapter extends BaseAdapter implements Serializable{

	private static final long serialVersionUID = 6672107122966719359L;
	private ServiceSynchronizacja synchroInstance;
	private KolejkaSynchronizacji kolejkaSynch;
	
	private final Context context;
	/**
	 * Two alternating row backgrounds, picked by position % 2 for non-separator rows.
	 */
	private final int[] colory = {R.color.lista_jasny, R.color.lista_ciemny};
	private Application app;
	/**
	 * Queue-backed mode: with no service, all reads go to the queue.
	 */
	public SynchronizacjaZadaniaListAdapter( Context context, KolejkaSynchronizacji kolejka, Application app) {
		this.context = context;
		synchroInstance = null;
		setKolejkaSynch(kolejka);
		this.app = app;
	}
	
	/**
	 * Service-backed mode leaves the queue null. Until setKolejkaSynch is called, getKolejkaSynch
	 * returns null, so aktualizujListe1 cannot be used yet.
	 */
	public SynchronizacjaZadaniaListAdapter( Context context, ServiceSynchronizacja synchro, Application app) {
		this.context = context;
		synchroInstance = synchro;
		this.app = app;
	}
	
	/**
	 * Debug dump of every displayed group's ident and finished flag under the "synchroTag" log
	 * tag.
	 */
	public void drukuj(){
		Log.d("synchroTag", "********************* LISTA ***************");
		for(int i = 0; i <getCount(); ++i){
			GrupaSynchronizacji g = (GrupaSynchronizacji)this.getItem(i);
			Log.d("synchroTag", g.getIdent()+"  zakonczona: "+g.isZakonczony());
		}
		Log.d("synchroTag", "********************* /LISTA ***************");
	}
	
	@Override
	public int getCount() {
		// Once a service is set, it takes precedence over the queue for the count, items and
		// current-group number.
		return synchroInstance != null 
				? synchroInstance.getIloscWyswietlanychGrup()
				: getKolejkaSynch().getIloscWyswietlanychGrup();
	}
	
	@Override
	public Object getItem(int pos) {	
		return synchroInstance != null 
				? synchroInstance.getWyswietlanaGrupa(pos)
				: getKolejkaSynch().getWyswietlanaGrupa(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are plain positions, so they are not stable if groups are inserted or removed.
		return pos;
	}
	
	public void aktualizujListe(){
		notifyDataSetChanged();
	}
	
	/**
	 * Requires a queue. Each displayed queue group's isWlaczone is copied to the service by the
	 * same index i, so the two lists must list groups in the same order.
	 */
	public void aktualizujListe1(ServiceSynchronizacja synchroInstance){
		this.synchroInstance = synchroInstance;
		Log.d("synchro", "AKTUALIZACJA CHECKBOXOW, size: "+getKolejkaSynch().getIloscWyswietlanychGrup()+" "+getKolejkaSynch().getIloscGrup());
		for(int i=0; i<getKolejkaSynch().getIloscWyswietlanychGrup(); i++){
			synchroInstance.ustawWidocznoscGrupy(i, getKolejkaSynch().getWyswietlanaGrupa(i).isWlaczone());
		}
		notifyDataSetChanged();
	}
	
	// dorobienie jakichs widokow moze tu byc potrzebne, przy czesci grup nie ma np progress baru
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when given one. Inflating with a null parent drops the layout's
		// root parameters.
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.f_synchronizacja_new_zadanie_pozycja, null);
		}
		
		final GrupaSynchronizacji grupa = (GrupaSynchronizacji) getItem(position);
		View widokPozycja = (View) v.findViewById(R.id.f_synchronizacja_pozycja);
		View widokSeparator = (View) v.findViewById(R.id.f_synchronizacja_separator);
		
		CheckBox checkBox = (CheckBox) v.findViewById(R.id.f_synchronizacja_new_zadanie_pozycja_CheckBoxGrupa);
		checkBox.setChecked(grupa.isWlaczone());
		// The listener fetches the group again via getItem(position) at click time, so it acts on
		// whichever source is current then, not the one used when the row was bound.
		checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GrupaSynchronizacji g = (GrupaSynchronizacji) getItem(position);
				// Only groups that have not started, are not finished and have an editable
				// checkbox take the new state; for any other group the click does not change its
				// flag.
				if (!g.isZakonczony()  && !g.isWykonywane() && g.isCheckBoxEdytowalny()){ // modyfikacja dla nowo wyswietlanych, czyli gdy zadanie jeszcze nie ruszylo
					g.setWlaczone(((CheckBox)v).isChecked());
				}
				
				// Propagates a separator's state down its section. For example, with rows [S1, A,
				// B, S2, C], clicking S1 walks i = 1, 2 and stops at 3, so A and B follow it and C
				// is untouched.
				if(g.getTyp().equals(GrupaSynchronizacji.TYP.SEPARATOR)){
					boolean nastSep = false;
					int i=position+1;
					while(i<getCount() && !nastSep){
						GrupaSynchronizacji gr = (GrupaSynchronizacji) getItem(i);
						if(!gr.getTyp().equals(GrupaSynchronizacji.TYP.SEPARATOR)){
							if (!gr.isZakonczony()  && !gr.isWykonywane() && gr.isCheckBoxEdytowalny()){
								gr.setWlaczone(((CheckBox)v).isChecked());								
							}
							i++;
						}else{
							nastSep = true;
						}
					}			
					// Redraws all rows so the section's checkboxes show the flags just changed.
					aktualizujListe();
				}
			}
		});
		
		// Separator rows hide the group layout and always show an enabled checkbox. Their
		// background is dark grey when isSeparatorPustejListy is set and orange otherwise.
		if( grupa.getTyp().equals(GrupaSynchronizacji.TYP.SEPARATOR)){
			widokPozycja.setVisibility(View.GONE);
			widokSeparator.setVisibility(View.VISIBLE);
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setEnabled(true);
	    	if(grupa.isSeparatorPustejListy()){
	    		v.setBackgroundResource(R.color.ciemno_szary);
	    	}else{
	    		v.setBackgroundResource(R.drawable.szukacz_background_pomarancz);	    		
	    	}
	    	((TextView)widokSeparator.findViewById(R.id.f_synchronizacja_separator_tekst)).setText(grupa.getIdent2());
		}else{
			widokPozycja.setVisibility(View.VISIBLE);
			widokSeparator.setVisibility(View.GONE);

			ProgressBar progress = (ProgressBar) v.findViewById(R.id.f_synchronizacja_new_zadanie_pozycja_ProgressBar);
			int nrAktGr;
			// With a service, the progress bar shows only for a running group and is hidden again
			// if that group has an error. In queue mode it is always hidden.
			if(synchroInstance != null){
				nrAktGr = synchroInstance.getNrAktualnejGrupy();
				int i = grupa.isWykonywane()? View.VISIBLE : View.GONE;
				if(progress.getVisibility()!= i)
					progress.setVisibility(i);
				if(grupa.isBladGrupy()){
					progress.setVisibility(View.GONE);
				}					
			}else{
				nrAktGr = getKolejkaSynch().getNrAktualnejGrupy();
				progress.setVisibility(View.GONE);
			}
			
			// INVISIBLE rather than GONE keeps the checkbox's space, so texts stay aligned across
			// rows.
			checkBox.setVisibility(grupa.isCheckBoxEdytowalny()? View.VISIBLE : View.INVISIBLE);			
			
			((TextView) v.findViewById(R.id.f_synchronizacja_new_zadanie_pozycja_TextViewGrupa)).setText(grupa.getIdent());
			((TextView) v.findViewById(R.id.f_synchronizacja_new_zadanie_pozycja_TextViewGrupaBottom)).setText(grupa.getIdent2());
			// An empty second identifier hides the bottom text line. getIdent2() must not be null
			// here.
			if(grupa.getIdent2().equals("")){
				((TextView) v.findViewById(R.id.f_synchronizacja_new_zadanie_pozycja_TextViewGrupaBottom)).setVisibility(View.GONE);
			}else{
				((TextView) v.findViewById(R.id.f_synchronizacja_new_zadanie_pozycja_TextViewGrupaBottom)).setVisibility(View.VISIBLE);
			}
			// Parsed as (!finished && position > nrAktGr) || no service. For example, with nrAktGr
			// = 2, an unfinished row 3 is enabled, while rows 0 to 2 are disabled. In queue mode,
			// every checkbox is enabled.
			checkBox.setEnabled(!grupa.isZakonczony() && position>nrAktGr || synchroInstance == null);
			
			((TextView) v.findViewById(R.id.f_synchronizacja_new_zadanie_pozycja_TextViewPostep)).setText(grupa.getProcentPracy()+"%");
			final ImageView bladTextView = (ImageView) v.findViewById(R.id.f_synchronizacja_new_zadanie_pozycja_Blad);
			if(grupa.isBladGrupy()){
				bladTextView.setVisibility(View.VISIBLE);
			}else{
				bladTextView.setVisibility(View.GONE);
			}
			
			
			v.setBackgroundResource(colory[position%colory.length]);	
		}
		
	       
		return v;
	}

	/**
	 * Null when the adapter was built with the service constructor and no queue was set
	 * afterwards.
	 */
	public KolejkaSynchronizacji getKolejkaSynch() {
		return kolejkaSynch;
	}

	public void setKolejkaSynch(KolejkaSynchronizacji kolejkaSynch) {
		this.kolejkaSynch = kolejkaSynch;
	}
	
}
