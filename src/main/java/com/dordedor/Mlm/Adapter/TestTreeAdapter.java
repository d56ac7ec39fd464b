/*
 * Adapter for a list of ModelTree items that inflates singletreeitem rows, each with a left and a
 * right text view and a download icon; the row count is the list size. It also holds a helper that
 * hands a file to the system DownloadManager. That helper needs the adapter's context both to
 * reach the download service and to show a toast.
 */
package com.dordedor.Mlm.Adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordedor.Mlm.Model.ModelTree;
import com.dordedor.Mlm.R;

import java.io.File;
import java.util.List;

public class TestTreeAdapter extends RecyclerView.Adapter<TestTreeAdapter.ViewHolder> {
    Context context;
    List<ModelTree> modelTrees;

    public TestTreeAdapter(Context context, List<ModelTree> modelTrees) {
        this.modelTrees = modelTrees;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.singletreeitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return modelTrees.size();
    }

    // Queues a download of filepath + name into the public download folder
    private void filedownload(String filepath, String name) {
        // The folder sits at the root of external storage and is created, with any parents, when
        // absent. The request below saves into the public directory of the same name.
        File direct =
                new File(Environment.getExternalStorageDirectory()
                        + "/store_files");

        if (!direct.exists()) {
            direct.mkdirs();
        }

        DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // filepath and name are joined with no separator, so filepath must end with a slash. For
        // example, a filepath ending in "/docs/" and the name "a.pdf" give ".../docs/a.pdf".
        Uri downloadUri = Uri.parse(filepath + name);
        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);

        // Wi-Fi or mobile data may be used, but not while roaming. The file name serves as both
        // the notification title and the saved file name.
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(name)
                .setDescription("Something useful. No, really.")
                .setDestinationInExternalPublicDir("/store_files", name);

        // The notification stays visible while downloading and after completion. enqueue returns
        // at once, and the transfer runs in the system service.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        mgr.enqueue(request);

        Toast.makeText(context, "Downloading", Toast.LENGTH_SHORT).show();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Left, Right;
        ImageView download;


        public ViewHolder(View itemView) {
            super(itemView);
            Left = itemView.findViewById(R.id.left);
            Right = itemView.findViewById(R.id.right);
            download = itemView.findViewById(R.id.download);
        }
    }
}
