/*
 * List adapter whose rows show a title and subtitle from parallel string arrays and an icon by
 * position from a DrawableLoader backed by an LruDrawableCache. getView uses a cached icon at
 * once. Otherwise it queues a request on the loader's queue and, under that queue's lock, starts a
 * worker thread when the loader's draining flag is false, so one loop drains the queue. release
 * recycles the icon array and releases the loader; refreshResources passes new resources to the
 * loader.
 */
package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ThumbnailListAdapter extends BaseAdapter
{
    protected final LayoutInflater     inflater;
    protected int            rowLayoutId;
    protected int            thumbnailId;
    protected int            titleId;
    protected int            subtitleId;
    private DrawableLoader  iconLoader = null;
    private String[] titles;
    private String[] subtitles;
    private Bitmap placeholder = null;
    private TypedArray iconArray;
    private final Context context;
    private int accentColor;
    
    public ThumbnailListAdapter(final Context pContext)
    {
        context = pContext;
        inflater = LayoutInflater.from(context);
        rowLayoutId = R.layout.mivorio_dashboard_list_row;
        thumbnailId = R.id.dashboard_thumbnail;
        titleId = R.id.dashboard_title;
        subtitleId = R.id.dashboard_subtitle;
        
        Resources rsrc = pContext.getResources();
        
        if (rsrc != null)
        {
        	// Rows index both arrays by position, so the subtitle array must be at least as long
        	// as the title array that getCount reports.
        	titles = rsrc.getStringArray(R.array.activity_titles);
        	subtitles = rsrc.getStringArray(R.array.activity_subtitles);
        	iconLoader = new DrawableLoader(new LruDrawableCache(pContext), pContext);
        	
	        try
	        {
	        	accentColor = rsrc.getColor(R.color.secondary_color);
	        }
	        catch (Resources.NotFoundException e)
	        {
	        	// A missing color resource falls back to this fixed ARGB value.
	        	accentColor = 0xff0084c1;
	        }
        }
        else
        {
        	accentColor = 0xff0084c1;
        }
     }
    
    /**
     * Recycles the typed array if one is held and releases the icon loader.
     */
    public final void release()
    {
    	// Release the icons.
    	
        if (iconArray != null)
        {
            iconArray.recycle();
        }

        if (iconLoader != null)
        {
        	iconLoader.release();
        }
    }

    /**
     * Passes the context's current resources to the icon loader; a null context, loader or
     * resources is ignored.
     */
    public final void refreshResources(final Context pContext)
    {
    	if (pContext != null)
        {
	    	if (iconLoader != null)
	    	{
	    		Resources rsrc = pContext.getResources();
	    		
	    		if (rsrc != null)
	    		{
	    			iconLoader.refreshResources(rsrc);
	    		}
	    	}
        }
    }

    /**
     * The row count comes from the titles array only.
     */
    public int getCount()
    {
        return titles.length;
    }

    public Object getItem(int pPos)
    {
        return null;
    }

    public long getItemId(int pPos)
    {
        return pPos;
    }

    public View getView(int pPos, View pCView, ViewGroup pParent)
    {
        View cView = pCView;
        
        if (cView == null)
        {
            // Rows inflated here get a holder as their tag; a recycled row is expected to carry
            // one already.
            cView = inflater.inflate(rowLayoutId, pParent, false);

            if (cView != null)
            {
                final ListRowHolder holder = new ListRowHolder();

                holder.titleView = (TextView)cView.findViewById(titleId);    
                holder.subtitleView = (TextView)cView.findViewById(subtitleId);    
                holder.thumbnail = (ImageView)cView.findViewById(thumbnailId);

                cView.setTag(holder);
            }
        }
        
        if (cView != null)
        {
            final ListRowHolder holder = (ListRowHolder)cView.getTag();
            
            if (holder != null)
            {
                if (holder.thumbnail != null)
                {
                	final ImageViewDrawableListener l = new ImageViewDrawableListener(holder.thumbnail, pPos);
                	
                	// Tags the thumbnail with its position while an icon may still be pending; a
                	// cache hit below clears the tag.
                	holder.thumbnail.setTag(Integer.valueOf(pPos));
                	
                	// Use the cached icon if there is one, otherwise queue a request
                	// for the loader thread and start it if it isn't running.
                	final DrawableLoader loader = iconLoader;
                	Drawable d = null;
                	
                	// hasDrawable can be true while getDrawable returns null because the context
                	// is gone; that still queues a request.
                	if (loader.cache.hasDrawable(pPos))
                	{
                		d = loader.cache.getDrawable(pPos);
                	}
                	
                	if (d == null)
                	{
                		// Each miss builds a new request, so repeated misses for the same position
                		// are queued separately.
                		final DrawableRequest request = new DrawableRequest(loader);
                		
                		request.index = pPos;
                		request.listener = l;
                		
                		// Queued under the lock the worker checks before it stops, so its loop picks it
                		// up.
                		synchronized (loader.queue)
                		{
                			loader.queue.add(request);
                			
                			// Setting draining under the same lock means two rows queued back to
                			// back start only one thread.
                			if (!loader.draining)
                			{
                				loader.draining = true;
                				// Only the first request starts the thread created with the
                				// loader.
                				if (loader.thread.getState() == Thread.State.NEW)
                				{
                					loader.thread.start();
                				}
                				else
                				{
                					// A finished Thread cannot be restarted, so a new one runs the
                					// same runnable.
                					loader.thread = new Thread(loader.runnable);
                					loader.thread.start();
                				}
                			}
                		}
                	}
                	
                	if (d != null)
                	{
                		holder.thumbnail.setImageDrawable(d);
                		holder.thumbnail.setTag(null);
                	}
                	else
                	{
                		// Clears the recycled row's previous icon until the requested one is
                		// delivered.
                		holder.thumbnail.setImageBitmap(null);
                	}
                }
             	
                if (holder.subtitleView != null)
                {
                    final String subtitle = subtitles[pPos];
                    
                    holder.subtitleView.setText(subtitle);
                    
                    // An empty subtitle hides its view without leaving space; a reused row makes
                    // it visible again.
                    if (subtitle.equals(""))
                    {
                    	holder.subtitleView.setVisibility(View.GONE);
                    }
                    else
                    {
                    	holder.subtitleView.setVisibility(View.VISIBLE);
                    }
                }
                
                if (holder.titleView != null)
                {
                	final String title = titles[pPos];
                	holder.titleView.setText(title);
                }
            }
        }
        
        return cView;
    }

    /**
     * @see android.widget.ListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds()
    {
        // Ids are the positions returned by getItemId.
        return true;
    }
    
}
