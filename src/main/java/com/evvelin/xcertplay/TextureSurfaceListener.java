/*
 * Connects a TextureView's SurfaceTexture to one of two consumers, chosen by the constructor used.
 * Kind 0 feeds a ClusterPresentation's cluster at the size of a ScreenViewport; kind 1 feeds an
 * EmbeddedMapView through SurfaceRegistry. Each consumer is given a new Surface when the texture
 * becomes available and is detached when the texture is destroyed, and size changes reapply the
 * transform or resize the view. Kind 0 returns true, so the TextureView releases the texture at
 * once. Kind 1 returns false and posts the surface and texture to a SurfaceReleaser one second
 * later.
 */
package com.evvelin.xcertplay;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

public final class TextureSurfaceListener implements TextureView.SurfaceTextureListener {
   public final int kind;
   public final Object source;
   public final TextureView textureView;
   public final Object target;

   public TextureSurfaceListener(ScreenViewport viewport, ClusterPresentation presentation, TextureView textureView) {
      this.kind = 0;
      this.source = viewport;
      this.target = presentation;
      this.textureView = textureView;
   }

   public TextureSurfaceListener(EmbeddedMapView mapView, TextureView textureView, MapEmbedService service) {
      this.kind = 1;
      this.source = mapView;
      this.textureView = textureView;
      this.target = service;
   }

   @Override
   public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
      switch (this.kind) {
         case 0:
            texture.getClass();
            ScreenViewport viewport = (ScreenViewport)this.source;
            // The buffer follows the viewport size rather than the view size; applyTransform is
            // then applied to the view for that viewport.
            texture.setDefaultBufferSize(viewport.width, viewport.height);
            ClusterPresentation.applyTransform(this.textureView, viewport);
            ClusterPresentation presentation = (ClusterPresentation)this.target;
            Surface clusterSurface = new Surface(texture);
            // The cluster gets the surface before it is stored; the destroy path detaches it
            // before releasing.
            presentation.cluster.attachSurface(clusterSurface);
            presentation.surface = clusterSurface;
            break;
         default:
            texture.getClass();
            EmbeddedMapView mapView = (EmbeddedMapView)this.source;
            // A released map view ignores a late availability callback, so no surface is
            // registered for it.
            if (!mapView.released) {
               int status = MapEmbedService.DEFAULT_FLAGS;
               ColorSchemes.resize(this.textureView, width, height);
               Surface mapSurface = new Surface(texture);
               Handler mainHandler = SurfaceRegistry.mainHandler;
               SurfaceRegistry.setSurface(mapView.key, mapSurface);
               mapView.surface = mapSurface;
            }
      }
   }

   @Override
   public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
      texture.getClass();
      switch (this.kind) {
         case 0:
            ClusterPresentation presentation = (ClusterPresentation)this.target;
            // Detaching before release stops the cluster using a surface that is about to be
            // released.
            presentation.cluster.attachSurface(null);
            Surface clusterSurface = presentation.surface;
            if (clusterSurface != null) {
               clusterSurface.release();
            }

            presentation.surface = null;
            // True lets the TextureView release the SurfaceTexture itself.
            return true;
         default:
            Handler mainHandler = SurfaceRegistry.mainHandler;
            EmbeddedMapView mapView = (EmbeddedMapView)this.source;
            // Clearing the registry entry and the field first means nothing looks up this surface
            // once release is scheduled.
            SurfaceRegistry.setSurface(mapView.key, null);
            Surface mapSurface = mapView.surface;
            mapView.surface = null;
            // The old surface is released later, off this callback
            ((MapEmbedService)this.target).mainHandler.postDelayed(new SurfaceReleaser(mapSurface, texture, 1), 1000L);
            // False keeps the TextureView from releasing the texture, because the delayed
            // SurfaceReleaser receives it; the surface it gets is null if none was ever created.
            return false;
      }
   }

   @Override
   public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
      texture.getClass();
      switch (this.kind) {
         case 0:
            ClusterPresentation.applyTransform(this.textureView, (ScreenViewport)this.source);
            break;
         default:
            int status = MapEmbedService.DEFAULT_FLAGS;
            ColorSchemes.resize(this.textureView, width, height);
      }
   }

   @Override
   public void onSurfaceTextureUpdated(SurfaceTexture texture) {
      texture.getClass();
   }
}
