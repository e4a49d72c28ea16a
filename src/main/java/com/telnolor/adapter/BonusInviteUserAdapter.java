/*
 * Binds a list of InviteUserBean entries into a RecyclerView as circular avatars. The type given
 * at construction picks one of two item layouts and one of two avatar sizes. The adapter keeps the
 * caller's list reference, so callers change that list first and then call addData, removeData or
 * modefyData to report the row they touched. loadImageForThree and initController form a separate
 * path: they build a Fresco controller and rounded hierarchy directly, and this is the only route
 * that attaches the logging listener.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.bean.InviteUserBean;
import com.telnolor.util.FrescoImageLoad;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class BonusInviteUserAdapter extends RecyclerView.Adapter<BonusInviteUserAdapter.ViewHolder> implements View.OnClickListener {

	/**
	 * This is the caller's own list, assigned without copying; a null list is treated as empty by
	 * getItemCount.
	 */
	List<InviteUserBean> listUser;
	Context context;
	/**
	 * A value of 1 selects the mobiler_order_item layout and 51dp avatars. Any other value,
	 * including the default 0 left by the two-argument constructor, selects horizontal_user_item
	 * and 32dp.
	 */
	int type;
	/**
	 * Only logs whether the final image loaded or failed. It is attached only in initController,
	 * so avatars bound in onBindViewHolder through FrescoImageLoad never reach it.
	 */
	ControllerListener listener = new BaseControllerListener() {

		@Override
		public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
			super.onFinalImageSet(id, imageInfo, anim);
			DoShowLog.fanOutLog("图片加载成功");
		}

		@Override
		public void onFailure(String id, Throwable throwable) {
			super.onFailure(id, throwable);
			DoShowLog.fanOutLog("图片加载失败");
		}

		@Override
		public void onIntermediateImageFailed(String id, Throwable throwable) {
			super.onIntermediateImageFailed(id, throwable);
		}
	};

	public BonusInviteUserAdapter(Context context, List<InviteUserBean> listUser) {
		this.context = context;
		this.listUser = listUser;

	}

	public BonusInviteUserAdapter(Context context, List<InviteUserBean> listUser, int type) {
		this.context = context;
		this.listUser = listUser;
		this.type = type;

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {

		View view = null;

		// The layout depends only on the adapter-wide type; the viewType argument arg1 is not
		// consulted.
		if (type == 1) {
			view = LayoutInflater.from(context).inflate(R.layout.mobiler_order_item, viewGroup, false);

		} else {
			view = LayoutInflater.from(context).inflate(R.layout.horizontal_user_item, viewGroup, false);
		}
		/**
		 * 参数2：ViewGroup parent, 表示LayoutParams的最顶层父容器（最外面的父亲）
		 * 参数3：inflater.inflate(leasonItem, group, false);设置为false 表示不让view的LayoutParams添加最顶层父容器
		 */
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int id, List<Object> playLoads) {
		// Delegates to the superclass, which forwards to the two-argument onBindViewHolder, so a
		// payload update still rebinds the whole row.
		super.onBindViewHolder(viewHolder, id, playLoads);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		InviteUserBean user = listUser.get(position);

		// A null entry returns before the holder is touched.
		if (user == null) return;

		// The bean is stored on the row view so it can be read back with getTag.
		holder.itemView.setTag(user);

		// Avatar edge in pixels, converted from dp. For example, at density 2.0, type 1 gives 51dp
		// = 102px and other types give 32dp = 64px.
		int dip = type == 1 ? DensityUtil.dip2px(context, 51) : DensityUtil.dip2px(context, 32);
		// Resets a recycled holder to the anonymous image before the new load starts, so the
		// previous row's avatar does not stay visible while loading.
		holder.user_head.setImageResource(R.drawable.anonymous);
		String userAvatar = user.getAvatar();

		// A null or empty avatar path loads the bundled anonymous drawable as a circle instead of
		// making a network request. Both branches pass the same 180f radius and the same pixel
		// size.
		if (userAvatar == null || "".equals(userAvatar)) {
			FrescoImageLoad.getInstance().loadImageResAsCircle(context, R.drawable.anonymous, holder.user_head, 180f, dip, dip);
		} else {
			FrescoImageLoad.getInstance().loadNetImageAsCircle(context, userAvatar, holder.user_head, 180f, dip, dip);
		}
	}

	@Override
	public int getItemCount() {
		// A null list reports zero rows rather than throwing.
		return listUser == null ? 0 : listUser.size();
	}

	/**
	 * 添加数据
	 *
	 * @param position
	 */
	public void addData(int position) {
		// Only notifies the view. The item must already be in the shared list at that position, or
		// the row count RecyclerView expects will not match getItemCount.
		if (listUser != null) {
			notifyItemInserted(position);
		}
	}

	/**
	 * 删除数据
	 *
	 * @param position
	 */
	public void removeData(int position) {
		if (listUser != null) {
			notifyItemRemoved(position);
		}
	}

	/**
	 * 刷新数据
	 */
	public void modefyData(int position) {
		if (listUser != null) {
			notifyItemChanged(position);
		}
	}

	@Override
	public void onClick(View v) {

	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView noble;
		public SimpleDraweeView user_head;
		public ImageView user_state;
		public TextView scoreMoney;

		public ViewHolder(View itemView) {
			super(itemView);
			noble = (ImageView) itemView.findViewById(R.id.noble);
			user_head = (SimpleDraweeView) itemView.findViewById(R.id.user_head);
			user_state = (ImageView) itemView.findViewById(R.id.user_state);
			scoreMoney = (TextView) itemView.findViewById(R.id.scoreMoney_text);
		}
	}

	public void loadImageForThree(Context mContext, Uri uri, SimpleDraweeView simpleDraweeView, float cornersRadius, int width, int height) {

		// A null context returns before the view is changed.
		if (mContext == null) return;

		/**控制尺寸*/
		DraweeController draweeController = initController(simpleDraweeView, uri, width, height);

		/** 可以自定义外观，如设置圆角，圆形边框，设置是否为blur图片
		 *
		 */
		RoundingParams roundingParams = new RoundingParams();
		roundingParams.setCornersRadius(cornersRadius);
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
				.setFadeDuration(300)
				.setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.anonymous), ScalingUtils.ScaleType.CENTER_CROP)
				.setRoundingParams(roundingParams)
				.build();

		// The hierarchy is set before the controller, so the placeholder, 300ms fade and corner
		// rounding apply to the image the controller delivers.
		simpleDraweeView.setHierarchy(hierarchy);
		simpleDraweeView.setController(draweeController);
	}

	private DraweeController initController(SimpleDraweeView simpleDraweeView, Uri uri, int width, int height) {

		// Decodes at the given width and height, renders progressive images as data arrives, and
		// rotates according to the image's orientation data.
		ImageRequest request = ImageRequestBuilder
				.newBuilderWithSource(uri)
				.setProgressiveRenderingEnabled(true)
				.setResizeOptions(new ResizeOptions(width, height))
				.setAutoRotateEnabled(true)
				.build();

		PipelineDraweeControllerBuilder controller = (PipelineDraweeControllerBuilder) Fresco
				.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true);

		// Passing the view's current controller lets Fresco reuse it instead of building a new one
		// on every call.
		return controller.setImageRequest(request)
				.setOldController(simpleDraweeView.getController())
				.setControllerListener(listener).build();
	}
}
