/*
 * Lists every project type by name and, when one is tapped, pushes a project grid that loads
 * suggestions for that type. The types are read into an array in onCreate and read again in
 * onViewCreated if the array was empty. The adapter and the click handler both index that array by
 * list position.
 */
package com.belvilix.easydecoration.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilix.easydecoration.R;
import com.belvilix.easydecoration.datas.ProjectType;
import com.belvilix.easydecoration.tasks.network.LoadRemoteProjectsTask;

public class ProjectSuggestFragment extends BaseTabFragment {
    private ProjectType[] projectTypes;

    @Override
    protected int onGetLayout() {
        return R.layout.fragment_project_suggest;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectTypes = ProjectType.getTypes().values().toArray(new ProjectType[0]);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the types again when none were available at creation time, so the list can fill
        // once they have loaded.
        if(projectTypes.length == 0) projectTypes = ProjectType.getTypes().values().toArray(new ProjectType[0]);
        ListView listView = (ListView)view.findViewById(R.id.list_view);
        listView.setAdapter(new BaseAdapter() {
            // Taken from the activity when the adapter is created, so it needs the fragment to be
            // attached.
            private LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            public int getCount() {
                return projectTypes.length;
            }
            public Object getItem(int i) {
                return projectTypes[i];
            }
            public long getItemId(int i) {
                return i;
            }
            // Reuses a recycled row when the list offers one and inflates a new row otherwise,
            // then sets the type name each time.
            public View getView(int i, View recycleView, ViewGroup viewGroup) {
                View view;
                if(recycleView != null) view = recycleView;
                else {
                    view = inflater.inflate(R.layout.list_item_text_arrow, viewGroup, false);
                }

                TextView textView = (TextView) view.findViewById(R.id.list_item_text_view);
                textView.setText(projectTypes[i].getName());

                return view;
            }

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProjectType projectType = projectTypes[position];
                System.out.printf("%d %s\n", projectType.getIndex(), projectType.getName());
                // Builds a suggestion request for the tapped type and opens the grid with it.
                LoadRemoteProjectsTask.RequestGenerator requestGenerator = new LoadRemoteProjectsTask.SuggestRequestGenerator(projectType);
                push(new ProjectGridFragment(requestGenerator, true));
            }
        });
    }
}
