/*
 * Cuts a bitmap into a grid of equal tiles and keeps each one tagged with its row-major index for
 * lookup by getPiece. Each constructor first gets a bitmap, converting a Drawable through
 * MyFunc.drawableToBitmap where needed, and may shrink it by an integer divisor or stretch it to
 * screen size. Every path ends in split, and a later call to split replaces the stored pieces.
 */
package com.velterex.icsomething.widget.black;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public class ImageSplitter {
    private List<ImageHolder> pieces;

    public ImageSplitter(Bitmap bmp, int piecesX, int piecesY){
        split(bmp, piecesX, piecesY);
    }
    
    public ImageSplitter(Context context, Drawable d, int piecesX, int piecesY){
       Bitmap bmp = MyFunc.drawableToBitmap(context, d);
        split(bmp, piecesX, piecesY);
    }
    
    public ImageSplitter(Context context, Drawable d, int piecesX, int piecesY, int scale){
        Bitmap bmp = MyFunc.drawableToBitmap(context, d);
        bmp = scaleBmp(bmp, scale);
        split(bmp, piecesX, piecesY);
    }
    
    public ImageSplitter(Activity atv, Context context, Drawable d, int piecesX, int piecesY){
        Bitmap bmp = MyFunc.drawableToBitmap(context, d);
        
        // Get the size :
        DisplayMetrics dm = new DisplayMetrics();
        atv.getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // Uses a third of the screen height, so a 1920-pixel-tall display gives 640. Width is the
        // full screen width, so the aspect ratio is not kept.
        int height = (int) (dm.heightPixels / 3.0F);
        bmp = Bitmap.createScaledBitmap(bmp, dm.widthPixels, height, true);
        split(bmp, piecesX, piecesY);
    }

    /**
     * Searches the list for the piece with a matching index. Returns null if no split has stored
     * pieces or the index was never produced.
     */
    public Bitmap getPiece(int index){
        if (pieces != null){
            for (int i = 0; i < pieces.size(); i++) {
                ImageHolder ih = pieces.get(i);
                if (ih == null){
                    break;
                }else if (ih.index == index){
                    return ih.bitmap;
                }
            }
            return null;
        }else{
            return null;
        }
    }

    public void split(Bitmap bmp, int xCount, int yCount){
        // A null bitmap leaves pieces untouched, so after a constructor getPiece returns null.
        if (bmp != null){
        pieces = new ArrayList<ImageHolder>(xCount * yCount);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Piece size follows the requested grid; a 300x90 image split 3 by 3 gives 100x30 pieces.
        int pieceWidth = width / xCount;
        int pieceHeight = height / yCount;
        // Integer division drops leftover pixels: a width of 301 split into 3 gives 100-pixel
        // pieces, and the last column of pixels is ignored. Both counts must be nonzero, or the
        // division throws ArithmeticException.
        for (int y = 0; y < yCount; y++) {
            for (int x = 0; x < xCount; x++) {
                try {
                    ImageHolder piece = new ImageHolder();
                    // Row-major numbering: in a 3 by 3 grid the piece at x=1, y=2 gets index 7.
                    piece.index = (y * xCount) + x;
                    // Calculate the starting point of the coordinates for the new image
                    int  startX = (x * pieceWidth);
                    int startY = (y * pieceHeight);
                    // Do the split
                    piece.bitmap = Bitmap.createBitmap(bmp, startX, startY, pieceWidth, pieceHeight);
                    pieces.add(piece);
                } catch (IllegalArgumentException e) {
                   return;
                }
            }
        }
        }
    }
    
    /**
     * Shrinks the bitmap by an integer divisor, so count 2 turns 300x90 into 150x45. Target sizes
     * use integer division, so odd sizes round down. A count of zero throws ArithmeticException.
     */
    public static Bitmap scaleBmp(Bitmap bm, int count){
        int width = bm.getWidth();
        int height = bm.getHeight();
        int newWidth = width / count;
        int newHeight = height / count;
         // calculate the scale
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
         // create matrix for the manipulation
        Matrix matrix = new Matrix();
         // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }
}
