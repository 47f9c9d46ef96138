/*
 * A worker thread that runs one request, picked by an integer action code. Callers must set the
 * action and a WatsonQa before start(). Only SEARCH is acted on: it posts the WatsonQa's search
 * term to its URL and stores the JSON response as text. The caller should read getResult after the
 * thread has finished, for example after join().
 */
package com.jalmeren.jalmeren.watson;

public class WatsonController  extends Thread {

    public static final int SEARCH                        = 1;
    public static final int DESTROY_BATCH                 = 2;
    public static final int SEARCH_CONDITION_TITLE        = 3;
    public static final int SEARCH_CONDITION_SUMMARY      = 4;
    public static final int SEARCH_CONDITION_URL          = 5;
    public static final int SEARCH_LEAFLET_URL            = 6;
    public static final int SEARCH_PENP                   = 7;
    public static final int SEARCH_JALMEREN                = 8;
    private int action;

    public int getAction()
    {
        return this.action;
    }

    public void setAction(int action)
    {
        this.action = action;
    }

    private WatsonQa _wq;

    public WatsonQa getWatsonQa()
    {
        return this._wq;
    }

    public void setWatsonQa(WatsonQa wq)
    {
        this._wq = wq;
    }

    /**
     * Stays empty unless the action is SEARCH; any other code leaves it as "".
     */
    private String _result = "";
    public String getResult()
    {
        return _result;
    }
    @Override
    public void run()
    {
        // do the action
        if (action == SEARCH)
        {
        
        	// Needs _wq to be set, or this throws. Either outcome stores the response JSON as
        	// text, and the boolean from post is not kept.
        	if (_wq.post(_wq.getUrl(), _wq.getSearchTerm())) // server answered successfully
        	{
        		
        		_result = _wq.getJsonResponse().toString();
        	}
        	else
        	{
        		_result = _wq.getJsonResponse().toString(); // error response
        	}

        }

    }
}
