package app.admin;

import android.view.View;
import android.widget.Toast;

import app.core.db.DrugUtils;

import c.f.a.c.m.c_2;
import c.f.a.c.m.g_2;
import c.f.d.v.k_2;
import c.f.d.v.t;
import c.f.d.v.u;

import com.lannofen.pharmabook.ui.admin.AdminFragment;

import java.util.Date;

public class ClearTrendingClickListener implements View.OnClickListener {

    public final AdminFragment fragment;

    public ClearTrendingClickListener(AdminFragment adminFragment) {
        this.fragment = adminFragment;
    }

    @Override
    public void onClick(View view) {
        // The progress bar stays visible until the callback runs. The callback hides it on both
        // branches.
        fragment.progressBar.setVisibility(View.VISIBLE);

        // The current date goes through DrugUtils.formatDate before it is passed to the query.
        String enddate = DrugUtils.formatDate(new Date());

        fragment.firestore.a("Trending").e(k_2.a("date"), c.f.d.v.b0.t.a_2.LESS_THAN, enddate).a().b(new c_2<u>() {
            @Override
            public void a(g_2<u> task) {

                if(task.p())
                {
                    for (t doc : task.l()) {
                        // Each matching document is deleted one at a time, and the individual
                        // results are not checked.
                        fragment.firestore.a("Trending").f(doc.b.p.m()).a();
                    }
                }
                else
                {
                    Toast.makeText(fragment.context, "Error occured", Toast.LENGTH_LONG).show();
                }

                fragment.progressBar.setVisibility(View.GONE);

            }
        });


    }
}
