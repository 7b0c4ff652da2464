package unnamed;

import com.kmxs.reader.app.MainApplication;
import com.torlebex.qmsdk.base.repository.KMBaseModel;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads a new version's package through the app's client into the download folder
 * (DownloadPathUtils) under its file name.
 */
public class AppUpdateModel extends KMBaseModel {

    /** true once the package is saved; false when the server does not deliver it; an error when the download breaks. */
    public Observable<Boolean> download(final String filename, final String url) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                Request request = new Request.Builder().url(url).build();
                try (Response response = ClientHolder.getInstance().newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        return false;
                    }
                    File dir = new File(DownloadPathUtils.getDownloadDir(MainApplication.getContext()));
                    File part = new File(dir, filename + ".part");
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot make " + dir);
                    }
                    try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                        sink.writeAll(response.body().source());
                    }
                    File file = new File(dir, filename);
                    if (file.exists() && !file.delete() || !part.renameTo(file)) {
                        throw new IOException("cannot save " + file);
                    }
                    return true;
                }
            }
        });
    }
}
