/*
 * Registers one Glide loader per row type, which turns a row into its app's icon read from
 * PackageManager by package name. Each IconLoader is its own factory, and for each load it builds
 * a fetcher that asks for the icon when Glide runs it.
 */
package com.welvelix.social.main.glide;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.signature.ObjectKey;

import java.util.function.Function;

import model.AppUsageItem;
import model.AppUsageRecord;

/**
 * Lets Glide load the icon of the app that a social page row stands for (AppUsageRecord,
 * AppUsageItem); named in the manifest.
 */
public final class AppIconGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        PackageManager pm = context.getPackageManager();
        // prepend puts these loaders ahead of any others Glide has for the same model class and
        // Drawable.
        registry.prepend(AppUsageRecord.class, Drawable.class, new IconLoader<AppUsageRecord>(pm, r -> r.packageName));
        registry.prepend(AppUsageItem.class, Drawable.class, new IconLoader<AppUsageItem>(pm, i -> i.packageName));
    }

    private static final class IconLoader<T> implements ModelLoaderFactory<T, Drawable>, ModelLoader<T, Drawable> {
        private final PackageManager pm;
        private final Function<T, String> packageOf;

        IconLoader(PackageManager pm, Function<T, String> packageOf) {
            this.pm = pm;
            this.packageOf = packageOf;
        }

        /**
         * The loader keeps no per-load state, so one instance serves as both factory and loader.
         */
        @Override
        public ModelLoader<T, Drawable> build(MultiModelLoaderFactory factory) {
            return this;
        }

        @Override
        public void teardown() {
        }

        @Override
        public boolean handles(T model) {
            // A row with no package name is declined here, so buildLoadData never sees a null
            // package.
            return packageOf.apply(model) != null;
        }

        @Override
        public LoadData<Drawable> buildLoadData(T model, int width, int height, Options options) {
            String packageName = packageOf.apply(model);
            // The cache key is the package name alone, not the row object, so rows of either type
            // for one package share cached icons.
            return new LoadData<>(new ObjectKey(packageName), new DataFetcher<Drawable>() {
                @Override
                public void loadData(Priority priority, DataCallback<? super Drawable> callback) {
                    try {
                        // A package that is not installed throws NameNotFoundException, which
                        // becomes a failed load and not a crash.
                        callback.onDataReady(pm.getApplicationIcon(packageName));
                    } catch (PackageManager.NameNotFoundException e) {
                        callback.onLoadFailed(e);
                    }
                }

                // The icon comes back whole in one call, so there is nothing to release or cancel.
                @Override
                public void cleanup() {
                }

                @Override
                public void cancel() {
                }

                @Override
                public Class<Drawable> getDataClass() {
                    return Drawable.class;
                }

                @Override
                public DataSource getDataSource() {
                    // LOCAL marks the icon as read from the device, not fetched over a network.
                    return DataSource.LOCAL;
                }
            });
        }
    }
}
