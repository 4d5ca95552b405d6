/*
 * onCreate runs MivorioActivity's setup and then initializeLayout, which inflates the dashboard
 * through setupLayout, before the grid is wired up. SectionAdapter turns each class name into a
 * component in this package. It uses that component both for the label it shows and for the intent
 * a tap starts. The grid starts at two columns; AppFrameTest shows it widening to four on a 720 dp
 * screen.
 */
package com.mivorio.dev623844.app686855;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the app's sections, one entry per name in getActivityClassNames(), each titled with that
 * activity's label. A tap opens the section through IntentLauncher.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first so the manifest theme is applied and the license checked before anything is
        // inflated.
        super.onCreate(savedInstanceState);
        // Laid out here, so subclasses find the views right after super.onCreate.
        initializeLayout();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Two is the default span count that LayoutUtils.getBaseWidth is meant for.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new SectionAdapter(getActivityClassNames()));
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.dashboard_main);
    }

    final class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionHolder> {
        private final String[] classNames;

        SectionAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        final class SectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            SectionHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // NO_POSITION while the holder's item is removed or the adapter is changing; the
                // tap is then ignored.
                if (position != RecyclerView.NO_POSITION) {
                    IntentLauncher.launch(MivorioRecyclerActivity.this, new Intent().setComponent(component(position)));
                }
            }
        }

        ComponentName component(int position) {
            // Names are relative to the package, as IndexResolver.resolve matches them:
            // "Gallery109005" becomes the package name plus ".Gallery109005".
            return new ComponentName(getPackageName(), getPackageName() + "." + classNames[position]);
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The recycler attaches the view itself, hence false; the layout's root must be a
            // TextView, since onBindViewHolder casts it.
            return new SectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false));
        }

        @Override
        public void onBindViewHolder(SectionHolder holder, int position) {
            PackageManager packageManager = getPackageManager();
            CharSequence label = classNames[position];
            try {
                label = packageManager.getActivityInfo(component(position), 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // Not declared in the manifest: the entry keeps the class name.
            }
            ((TextView) holder.itemView).setText(label);
        }
    }
}
