/*
 * Singleton that holds screen sizes, game counters and preference key strings, with helpers for
 * number text, short names, layout scaling and analytics events. calculateDisplaySize must run
 * before any scaling. It stores the device size in landscape and the largest 16:9 area inside it.
 * scaleByHeight, scaleByWidth and applyLayout use that area to map 1280x720 reference units to
 * pixels, and it starts at 0. formatNumber and formatCount write values under a million with US
 * comma grouping and larger ones as M, B or T. The static log methods send Answers events, and
 * each one adds the stored device ID.
 */
package utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public final class AppUtils
{
	public static String         version        = "1.1";
	public Typeface              typeface;

	public int                   year, dayOfYear, bonusDay, dayOfMonth, month;
	public float                 scaleX, scaleY;
	public int                   chipsX, chipsY;

	public long[]                thresholds     = { 250, 500, 1000, 2500, 5000, 10000, 25000, 50000, 100000, 200000, 500000 };
	public int                   bootMultiplier = 3;
	private String               tag            = new String();
	public long                  delay          = 2000;
	public String                dateKey        = "_date";
	public String                monthKey       = "_month";
	public String                yearKey        = "_year";
	public String                dayKey         = "_day";
	public int                   counter        = 0;
	// Matches won in a row in this run of the app; the game asks for a rating after two.
	public int                   winStreak      = 0;

	private String               text           = new String();

	private long                 lastTime       = 0;
	public boolean               enabled        = false;
	public boolean               debug          = false;
	public int                   playerCount    = 2;

	/**
	 * After calculateDisplaySize, screenWidth and screenHeight hold the 16:9 area used for
	 * scaling, while deviceWidth and deviceHeight keep the full landscape size.
	 */
	public int                   screenWidth, screenHeight;
	public int                   deviceHeight;
	private int                  deviceWidth;
	private int                  scaledHeight;

	private NumberFormat         numberFormat;

	private String               publicKey      = "YOUR_BASE64_PUBLIC_KEY";

	/**
	 * Created lazily on the first getInstance call; the private constructor leaves getInstance as
	 * the only way to reach it.
	 */
	private static AppUtils      instance;

	static void ensureInstance()
	{
		if ( instance == null ) instance = new AppUtils();
	}

	public static AppUtils getInstance()
	{
		if ( instance == null ) ensureInstance();
		return instance;
	}

	private AppUtils()
	{
		String pattern = "###,###,###,###,###,###,###,###,###,###,###,###,###";
		new DecimalFormat( pattern );
		// Locale.US grouping gives commas whatever the device locale, e.g. 999999 -> "999,999".
		numberFormat = DecimalFormat.getInstance( Locale.US );
	}

	/**
	 * Anything under one million, including every negative value, gets plain grouping; larger
	 * values go to abbreviateNumber, e.g. 1234567 -> "1.23M".
	 */
	public final String formatNumber( long number )
	{
		String result = "0";

		if ( number < 1000000 )
		{
			result = numberFormat.format( number );
		}
		else
		{
			result = abbreviateNumber( number );

		}

		return result;
	}

	private String abbreviateNumber( long number )
	{
		double value = 0;
		String suffix = "";

		try
		{
			// Picks the largest unit the value reaches. The final else is reached only below a
			// million, which formatNumber never passes in.
			if ( number >= 1000000000000L )
			{
				value = number / 1000000000000D;
				suffix = "T";
			}
			else if ( number >= 1000000000 )
			{
				value = number / 1000000000.0D;
				suffix = "B";
			}
			else if ( number >= 1000000 )
			{
				value = number / 1000000.0D;
				suffix = "M";
			}
			else
			{
				return String.valueOf( number );
			}

			// value*10 is a multiple of 10 only when value is whole. So 2000000 -> 2.0 -> 20 gives
			// "2M", while 1500000 -> 15 leaves remainder 5 and goes to formatDecimal, giving
			// "1.5M".
			double valueForCheckingZeroOrNot = value * 10;

			if ( valueForCheckingZeroOrNot % 10 == 0 )
			{
				long intValue = ( long ) ( valueForCheckingZeroOrNot / 10 );
				return ( String.valueOf( intValue ) + suffix );
			}
			else
			{
				// Rounds to at most two decimals, e.g. 1.234567 -> 1.23 -> "1.23M".
				return ( formatDecimal( value ) + suffix );
			}
		}
		catch ( Exception e )
		{
			// Any exception, such as a parse failure inside formatDecimal, falls back to the plain
			// digits.
			e.printStackTrace();
			return String.valueOf( number );
		}
	}

	/**
	 * Runs the same steps as formatNumber, and abbreviateCount repeats abbreviateNumber, so both
	 * give equal text for equal input.
	 */
	public final String formatCount( long number )
	{
		String result = "0";

		if ( number < 1000000 )
		{
			result = numberFormat.format( number );
		}
		else
		{
			result = abbreviateCount( number );

		}

		return result;
	}

	private String abbreviateCount( long number )
	{
		double value = 0;
		String suffix = "";

		try
		{
			if ( number >= 1000000000000L )
			{
				value = number / 1000000000000D;
				suffix = "T";
			}
			else if ( number >= 1000000000 )
			{
				value = number / 1000000000.0D;
				suffix = "B";
			}
			else if ( number >= 1000000 )
			{
				value = number / 1000000.0D;
				suffix = "M";
			}
			else
			{
				return String.valueOf( number );
			}

			double valueForCheckingZeroOrNot = value * 10;

			if ( valueForCheckingZeroOrNot % 10 == 0 )
			{
				long intValue = ( long ) ( valueForCheckingZeroOrNot / 10 );
				return ( String.valueOf( intValue ) + suffix );
			}
			else
			{
				return ( formatDecimal( value ) + suffix );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return String.valueOf( number );
		}
	}

	/**
	 * The decimal separator is forced to '.' because the default locale may use ',', which
	 * Double.valueOf cannot parse. The result is a Double, so a whole result prints with ".0" when
	 * concatenated.
	 */
	private static Double formatDecimal( double number )
	{

		DecimalFormat df = new DecimalFormat( "###.##" );
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator( '.' );
		df.setDecimalFormatSymbols( dfs );

		String formattedNumber = df.format( number );
		return Double.valueOf( formattedNumber );
	}

	/**
	 * Integer math truncates: with screenHeight 1080, 100 -> 150 and 7 -> 10 (10.5 cut down).
	 */
	public final int scaleByHeight( int value )
	{
		return ( ( screenHeight * value ) / 720 );
	}

	public final int scaleByWidth( int value )
	{
		// Same rule by width: with screenWidth 1920, 640 -> 960.
		return ( ( screenWidth * value ) / 1280 );
	}

	/**
	 * Splits on runs of whitespace and returns the first piece; leading whitespace makes that
	 * piece empty, e.g. " Red" -> "".
	 */
	public static String firstWord( String text )
	{
		String[] parts = text.split( "\\s+" );
		String name = parts[ 0 ];
		if ( parts.length >= 2 ) name = parts[ 0 ];
		return name;
	}

	/**
	 * Keeps the first word and appends the initial of the second, e.g. "Red Fox Den" -> "Red F.";
	 * a single word comes back unchanged.
	 */
	public static String shortName( String text )
	{
		String[] parts = text.split( "\\s+" );
		String name = parts[ 0 ];
		if ( parts.length >= 2 ) name = parts[ 0 ] + " " + parts[ 1 ].charAt( 0 ) + ".";
		return name;
	}

	/**
	 * Sizes and margins are in 1280x720 reference units. A fixed width scales with screen width,
	 * and a fixed height follows the same ratio, e.g. 200x100 at width 1920 -> 300x150. Without a
	 * fixed width (0 for a weighted one), a fixed height scales with screen height.
	 */
	public final void applyLayout( View view, int height, int width, float left, float top, float right, float bottom )
	{

		try
		{

			// Only a real pixel width enters here; 0 (weighted) and the WRAP_CONTENT and
			// MATCH_PARENT constants take the height-only branch.
			if ( width != 0 && width != ViewGroup.LayoutParams.WRAP_CONTENT && width != ViewGroup.LayoutParams.MATCH_PARENT )
			{

				int scaledWidth = getInstance().screenWidth * width / 1280;

				if ( height != ViewGroup.LayoutParams.WRAP_CONTENT && height != ViewGroup.LayoutParams.MATCH_PARENT )
				{
					height = ( height * scaledWidth ) / width;
				}

				width = scaledWidth;

			}
			else
			{

				if ( height == ViewGroup.LayoutParams.WRAP_CONTENT || height == ViewGroup.LayoutParams.MATCH_PARENT ) { }
				else
				{

					// Before calculateDisplaySize has run, this stores 720 in the shared field, so
					// heights pass through unchanged, e.g. 100 -> 100.
					if ( screenHeight == 0 ) screenHeight = 720;
					height = ( int ) ( screenHeight * ( float ) height / 720f );
				}
			}

			// A view without layout params yet throws NullPointerException here, which the outer
			// catch absorbs, leaving the view untouched.
			ViewGroup.LayoutParams vParam = view.getLayoutParams();
			// Size is written before the margin cast, so it still applies when the params do not
			// support margins.
			vParam.height = height;
			vParam.width = width;
			int[] size = new int[] { height, width };

			try
			{
				float fLeft = left;
				float fRight = right;
				float fTop = top;
				float fBottom = bottom;

				// Horizontal margins scale by width and vertical ones by height, e.g. left 64 at
				// width 1920 -> 96 px; 0 skips the arithmetic.
				fLeft = fLeft == 0 ? 0 : getInstance().screenWidth * fLeft / 1280f;
				fTop = fTop == 0 ? 0 : getInstance().screenHeight * fTop / 720f;

				fRight = fRight == 0 ? 0 : getInstance().screenWidth * fRight / 1280f;
				fBottom = fBottom == 0 ? 0 : getInstance().screenHeight * fBottom / 720f;

				// Params without margins throw ClassCastException; the inner catch then leaves
				// only the new size applied.
				ViewGroup.MarginLayoutParams lp = ( ViewGroup.MarginLayoutParams ) view.getLayoutParams();
				lp.leftMargin = ( int ) fLeft;
				lp.topMargin = ( int ) fTop;
				lp.rightMargin = ( int ) fRight;
				lp.bottomMargin = ( int ) fBottom;
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

	}

	public final void calculateDisplaySize( Context context )
	{
		// When the display cannot be read this is 0x0, and every scaled size derived below becomes
		// 0.
		Point size = getRealDisplaySize( context );
		screenWidth = size.x;
		screenHeight = size.y;

		deviceWidth = size.x;
		deviceHeight = size.y;

		// Debug message; built but never output
		new StringBuilder( "<<<<<<<<<<<< CalculateDisplaySize 11 " ).append( screenWidth ).append( "  >>>> h >> " ).append( screenHeight );

		// Swaps a portrait reading so the width is the longer side, matching the 1280x720
		// reference.
		if ( screenHeight > screenWidth )
		{
			screenHeight = size.x;
			screenWidth = size.y;

			deviceHeight = size.x;
			deviceWidth = size.y;
		}

		// 0.5625 is 9/16. A screen wider than 16:9 keeps its height and narrows its width, e.g.
		// 2340x1080: 1316 > 1080, so width becomes 1920. A narrower screen keeps its width and
		// lowers its height, e.g. 1024x768 -> 1024x576.
		scaledHeight = ( int ) ( screenWidth * 0.5625 );
		if ( scaledHeight > screenHeight )
		{
			screenWidth = ( int ) ( screenHeight * 1.7777777777777777 );
		}
		else
		{
			screenHeight = scaledHeight;
		}

		new StringBuilder( "<<<<<<<<<<<< CalculateDisplaySize " ).append( screenWidth ).append( "  >>>> h >> " ).append( screenHeight );
	}

	private static Point getRealDisplaySize( Context context )
	{
		WindowManager windowManager = ( WindowManager ) context.getSystemService( Context.WINDOW_SERVICE );
		Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
		Point size = new Point();
		// From API 17, getRealSize gives the full panel including system bars; with no
		// WindowManager the point stays 0x0.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 )
		{
			if ( display != null )
			{
				display.getRealSize( size );
			}
		}
		else
		{
			// Older versions read the raw size by reflection; each caught exception leaves the
			// point at 0x0.
			try
			{
				Method getRawWidth = Display.class.getMethod( "getRawWidth" );
				size.x = ( Integer ) getRawWidth.invoke( display );
				Method getRawHeight = Display.class.getMethod( "getRawHeight" );
				size.y = ( Integer ) getRawHeight.invoke( display );
			}
			catch ( IllegalAccessException e )
			{
			}
			catch ( InvocationTargetException e )
			{
			}
			catch ( NoSuchMethodException e )
			{
			}
		}

		return size;
	}

	public static void logDailyBonus( int bonusDay )
	{
		Answers.getInstance().logCustom( new CustomEvent( "Daily Bonus" ).putCustomAttribute( "daily_bonus_day", String.valueOf( bonusDay ) ).putCustomAttribute( "Device ID", PreferenceManager.getStoredDeviceId() ) );
	}

	public static void logGameWinner( String string )
	{
		Answers.getInstance().logCustom( new CustomEvent( "Game Winner" ).putCustomAttribute( "result", string ).putCustomAttribute( "Device ID", PreferenceManager.getStoredDeviceId() ) );
	}

	public static void logPlayNow( int gameID, long betAmount )
	{
		Answers.getInstance().logCustom( new CustomEvent( "Play Now" ).putCustomAttribute( "Player", String.valueOf( gameID ) ).putCustomAttribute( "Chip Amount", String.valueOf( betAmount ) ).putCustomAttribute( "Device ID", PreferenceManager.getStoredDeviceId() ) );
	}

	public static void logPurchase( float price, String packID, String packTitle, String itemType )
	{
		// The price is always tagged as USD; the last argument is the item type.
		Answers.getInstance().logPurchase( new PurchaseEvent().putItemPrice( BigDecimal.valueOf( price ) ).putCurrency( Currency.getInstance( "USD" ) ).putItemName( packTitle ).putItemType( itemType ).putItemId( packID ).putSuccess( true ).putCustomAttribute( "Device ID", PreferenceManager.getStoredDeviceId() ).putCustomAttribute( "Pack Name", price ).putCustomAttribute( "Pack ID", packID ) );
	}

}
