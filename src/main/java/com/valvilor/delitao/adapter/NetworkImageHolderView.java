/*
 * Shows one banner image from a URL string, using a Fresco controller built for each update. The
 * image view is looked up once in initView, and updateUI swaps in a new controller for every new
 * URL.
 */
package com.valvilor.delitao.adapter;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.valvilor.delitao.R;

public class NetworkImageHolderView extends Holder<String> {
    private SimpleDraweeView ivPost;

    public NetworkImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        ivPost = (SimpleDraweeView) itemView.findViewById(R.id.ivPost);
    }

    @Override
    public void updateUI(final String data) {
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();

        controller.setUri(data);
        // Passing the current controller lets Fresco reuse it when the holder is shown with new
        // data, instead of starting a separate controller.
        controller.setOldController(ivPost.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // When no image info is delivered, nothing more is done. Otherwise the view is
                // pointed at the same URL again once the final image has been set.
                if (imageInfo == null) {
                    return;
                }
                ivPost.setImageURI(data);
            }
        });
        ivPost.setController(controller.build());
    }

}
