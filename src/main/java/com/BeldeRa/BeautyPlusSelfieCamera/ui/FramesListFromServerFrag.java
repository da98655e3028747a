/*
 * Lists layouts fetched from the server, grouped into tabs by category, and lets the user start
 * their downloads. getFrames delivers the full list. showCategories merges it with the saved
 * categories, builds the tabs and fills the grid for the first one. The grid reads the definitions
 * field, which each tab switch points at that category's list. Download progress for a layout
 * comes back through updateAdapter, which updates every copy of it across categories and redraws.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.baseclass.BaseActivity;
import com.BeldeRa.BeautyPlusSelfieCamera.model.LayoutDefinition;
import com.BeldeRa.BeautyPlusSelfieCamera.model.LayoutDefinitionCategory;
import com.BeldeRa.BeautyPlusSelfieCamera.model.SaveSerializableFile;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.DownloadService;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.ICallbackResult;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.ImageUtility;

import java.util.ArrayList;

/**
 * The server's layouts merged into the saved categories. A tap on one not yet downloaded starts
 * its download; progress arrives through updateAdapter.
 */
public class FramesListFromServerFrag extends Fragment {
    private ArrayList<LayoutDefinitionCategory> categories;
    /**
     * Starts empty, so the grid shows nothing until the server list arrives.
     */
    private ArrayList<LayoutDefinition> definitions = new ArrayList<>();
    private TabLayout tabLayout;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateActionBarText(getString(R.string.more_layouts));
        View view = inflater.inflate(R.layout.frag_frames_server, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(new LayoutsAdapter());
        ((BaseActivity) getActivity()).getFrames((ProgressBar) view.findViewById(R.id.progressBar), new ICallbackResult() {
            @Override
            public void onSuccess(Object object) {
                // The callback may arrive after the fragment has left its activity. In that case
                // nothing is shown.
                if (getActivity() != null) {
                    showCategories((ArrayList<LayoutDefinition>) object);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
        return view;
    }

    private void showCategories(ArrayList<LayoutDefinition> layoutDefinitionsAll) {
        categories = SaveSerializableFile.getInstance().getLayoutDefinitionsCategory(getActivity(), layoutDefinitionsAll);
        for (LayoutDefinitionCategory category : categories) {
            tabLayout.addTab(tabLayout.newTab().setText(category.catName));
        }
        // The listener is attached after the tabs are added, so the first category is shown
        // directly below instead of through onTabSelected.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Points the grid at the selected category's own list. Later progress updates to
                // those objects therefore appear here.
                definitions = categories.get(tab.getPosition()).layoutDefinitions;
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        definitions = categories.get(0).layoutDefinitions;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /*Function to show a download's progress on every listed copy of the layout*/
    public void updateAdapter(LayoutDefinition definition) {
        // categories is null until the server list has been shown. Updates before that are
        // dropped.
        if (categories != null) {
            for (LayoutDefinitionCategory category : categories) {
                for (LayoutDefinition def : category.layoutDefinitions) {
                    // Matches by layoutID because the same layout can be listed in several
                    // categories as separate objects.
                    if (definition.layoutID.equals(def.layoutID)) {
                        def.progress = definition.progress;
                        def.previewPath = definition.previewPath;
                        def.overlayPath = definition.overlayPath;
                    }
                }
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private class LayoutsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.rowlayout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final LayoutDefinition definition = definitions.get(position);
            ImageView image = (ImageView) holder.itemView.findViewById(R.id.image);
            TextView name = (TextView) holder.itemView.findViewById(R.id.name);
            // Once a download has set previewPath, the preview loads and the label is cleared.
            Bitmap preview = ImageUtility.getInstance().loadBitmap(getActivity(), definition.previewPath);
            image.setImageBitmap(preview);
            // A layout still on the server has no preview here yet.
            name.setText(preview != null ? "" : definition.progress > 0 ? definition.progress + "%" : getString(R.string.download));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap does nothing while a download is running or when the layout is already
                    // saved. This avoids starting a second download of the same layout.
                    if (definition.progress == 0 && !SaveSerializableFile.getInstance().isDownloaded(getActivity(), definition.layoutID)) {
                        DownloadService.startDownload(getActivity(), definition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return definitions.size();
        }
    }
}
