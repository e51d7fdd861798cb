/*
 * Builds a full-size overlay that shows a remote banner image, either still or animated, with a
 * close button, and reports the outcome through OnBannerDismissListener. The listener constructor
 * sets the layout and runs init, which creates the close button and then calls setUpBanner.
 * setUpBanner fetches the banner description map from Common, opens the image stream over HTTP and
 * adds the matching image view. Tapping the banner opens the map's url entry in a viewing
 * activity, and tapping the close button calls onDismiss. Failures are reported as onError(0) for
 * the image connection and onError(1) for any exception inside setUpBanner.
 */
package jp.ixmevo.android.kodokunatatakai.common.specialbanner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import jp.ixmevo.android.kodokunatatakai.R;
import jp.ixmevo.android.kodokunatatakai.common.Common;

public class SpecialBannerAds extends RelativeLayout
{
    private GifDecoderView banner;
    private ImageView crossImageView;
    private ImageView mImage;
    /**
     * A value of 1 means an animated GIF shown by GifDecoderView, 0 means a still bitmap, and -1
     * means the description had no gif entry.
     */
    private int mIsGif;
    private OnBannerDismissListener mListener;
    /**
     * Banner description read through the keys banner (the image address), url (the click target)
     * and, optionally, gif.
     */
    private HashMap<String, String> data;
    private Context mContext;

    View.OnClickListener onBannerClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // ACTION_VIEW with the parsed Uri lets the system choose an app that can handle the
            // link.
            String url = data.get("url");

            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setData(Uri.parse(url));
            mContext.startActivity(viewIntent);
            
        }
    };

    public SpecialBannerAds(Context context, OnBannerDismissListener listener)
    {
        super(context);
        this.mContext = context;

        // The listener must be set before init, because setUpBanner reports success or failure to
        // it while the view is still being constructed.
        setListener(listener);

        LayoutParams param =
                new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        param.setMargins(0, 0, 0, 0);

        setLayoutParams(param);
        init();

    }

    /**
     * These constructors do not call init, so no banner or close button is built through them.
     */
    public SpecialBannerAds(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SpecialBannerAds(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setListener(OnBannerDismissListener listener)
    {
        this.mListener = listener;
    }

    public void init()
    {

        this.createCrossImage();

        // The banner view is added before the close button, so the close button comes later in
        // drawing order and sits on top.
        setUpBanner(0);

        addView(crossImageView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

    }

    /**
     * @param web ,link web image of banner
     * @return InputStream which used for convert to Bitmap
     */
    private InputStream getInputStream(String web)
    {
        // Returns null when the URL is malformed or the connection fails, after reporting
        // onError(0).
        InputStream input = null;
        try
        {
            URL url = new URL(web);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            input = connection.getInputStream();
        }
        catch (Exception e)
        {
            if (mListener != null)
                mListener.onError(0);
        }

        return input;

    }

    private void createCrossImage()
    {

        crossImageView = new ImageView(this.getContext());
        crossImageView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                {
                    mListener.onDismiss();
                }
            }
        });
        
        Drawable crossDrawable = getContext().getResources().getDrawable(R.drawable.banner_close);
        crossImageView.setImageDrawable(crossDrawable);
        crossImageView.setContentDescription("Close");
        crossImageView.setVisibility(View.VISIBLE);
    }

    private void setUpBanner(int margin)
    {
        try
        {

            // Any exception from here on, including a failed fetch, a non-numeric gif value or an
            // unreadable image, lands in the catch below and becomes onError(1).
            this.data =
                    Common.getXMLContentOfSpecialBanner("http://games.example/newgames/newgames.xml");
                    
            InputStream is = getInputStream(data.get("banner"));

            LayoutParams param =
                    new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            param.addRule(ALIGN_PARENT_TOP);
            param.addRule(CENTER_HORIZONTAL);
            
            if(data.containsKey("gif"))
            {
                // For example, gif="1" selects the GIF path, while a value such as "2" reaches the
                // final else and fails as a load error.
                mIsGif = Integer.parseInt(data.get("gif"));
            }
            else
            {
                mIsGif = -1; // no values
            }

            if (mIsGif == 1)
            {
                banner = new GifDecoderView(mContext, is, this.mListener);
                // If the stream did not decode as a GIF, the view is not added and the load counts
                // as failed.
                if (banner.isGifImage())
                {
                    banner.setLayoutParams(param);
                    addView(banner);

                    banner.setOnClickListener(onBannerClick);
                }
                else
                { // not image
                    throw new Exception("cant loading image");
                }

            }
            else if (mIsGif == 0)
            { // normal images
                
                mImage = new ImageView(mContext);
                mImage.setLayoutParams(param);
    
                // decodeStream returns null when the bytes are not a decodable image, and that
                // result is treated as a load failure.
                Bitmap img = BitmapFactory.decodeStream(is);
                if (img != null)
                {
                    mImage.setImageBitmap(img);
                    addView(mImage);
                    mImage.setOnClickListener(onBannerClick);
                }
                else
                {
                    throw new Exception("cant loading image");
                }
            }
            else
            {
                throw new Exception("cant loading image");
            }

            // This call is reached only after a banner view has been added.
            if (mListener != null)
                mListener.onSuccess();
        }
        catch (Exception e)
        { // parse content, load image, show fail
            if (mListener != null)
                mListener.onError(1);

        }

    }

    public void stopLoading()
    {
        // Only the GIF view has rendering to stop, and removeAllViews also removes the close
        // button, which leaves the overlay empty.
        if(mIsGif == 1)
        {
            banner.stopRendering();
        }
        
        removeAllViews();
    }

    public void resumeLoading()
    {

    }

    public void destroy()
    {
    }

    /**
     * @return int width of banner, used for calculate the position of cross image
     */
    public int getWidthOfBanner()
    {

        int fixedWidth = 0;
        if(mIsGif == 1)
        {
            // Uses the GIF view when mIsGif is 1 and the still-image view otherwise, returning the
            // intrinsic width of the drawable that view holds.
            fixedWidth = banner.getDrawable().getIntrinsicWidth();
        }
        else
        {
            fixedWidth = mImage.getDrawable().getIntrinsicWidth();
        }

        return fixedWidth;

    }

    /**
     * The host implements this to learn whether the banner appeared and when to remove it; the
     * same listener is also passed on to GifDecoderView.
     */
    public interface OnBannerDismissListener
    {

        public void onSuccess();

        public void onDismiss();

        public void onError(int code);

    }

}
