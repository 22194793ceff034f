package pl.fenvidor.pm.base.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import pl.fenvidor.pm.base.android.R;

/**
 * Klasa bazowa dla Activity, które korzysta z jednego fragmentu. 
 * 
 * Fragment tworzony przez onCreatePane() jest dołączany do kontenera root_container,
 * a jako argumenty otrzymuje dane z Intentu.
 */
public abstract class AbstractBaseSinglePaneActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_singlepane_empty);

        getIntent().getStringExtra(Intent.EXTRA_TITLE);
        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // adding it again would put a second copy in root_container.
        if (savedInstanceState == null) {

            Fragment frag = onCreatePane();
            // The arguments are set before the transaction commits. onCreatePane() must return a
            // non-null fragment, otherwise this line throws NullPointerException.
            frag.setArguments(intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.root_container, frag).commit();

        }

    }

    /**
     * Called once per fresh start. It should return a new fragment instance each time.
     */
    protected abstract Fragment onCreatePane();

}
