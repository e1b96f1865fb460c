/*
 * Shows a photo gallery for one of nine routes, chosen by the numeric "id" extra. onCreate fills
 * the header (name, background colour and route drawing) and two parallel lists of photos and
 * captions, and setupUI then binds the photos to a Gallery strip. Each reported selection, whether
 * from a fling or from the arrow buttons, goes through one listener. That listener updates the
 * arrow icons, highlights the thumbnail, shows the photo large and sets its caption. The arrow
 * handlers and that listener share the position field, the navigation methods pass the same id on
 * to other screens, and turning to landscape switches to a full-screen gallery.
 */
package com.velteno.urdaibai;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class PhotosActivity extends Activity {

    private RelativeLayout layout;
    private TextView txtNombre;
    private ImageView imgItinerario;
    private ImageView rightArrowImageView;
    private ImageView leftArrowImageView;
    /**
     * Large view that shows the selected photo; setSelectedImage fills it.
     */
    private ImageView selectedImageView;
    /**
     * Index into allimages of the photo on show. The arrow handlers and the selection listener
     * both write it, which keeps them in step. It starts at 0, so setupUI selects the first photo.
     */
    private int selectedImagePosition = 0;
    private GalleryImageAdapter galImageAdapter;
    private Gallery gallery;
    /**
     * Photos of the chosen route, handed to the adapter in setupUI. It must be filled before
     * setupUI runs, because the adapter, the first selection and the arrow bounds all read it.
     */
    private ArrayList<Drawable> allimages = new ArrayList<Drawable>();
    /**
     * Captions kept index for index with allimages. The listener reads the caption at the selected
     * position, so both lists need the same length and order.
     */
    private ArrayList<String> allimagesdescriptions = new ArrayList<String>();
    /**
     * Locale recorded at create and at each resume; onConfigurationChanged puts it back if a
     * rotation arrives with a different locale.
     */
    private Locale myLocale;
    /**
     * Set once the full-screen gallery has been started, so a later landscape change cannot start
     * it a second time.
     */
    private boolean blnFullSreen;
    /**
     * Route id exactly as received; it is kept as a string and passed unchanged to the other
     * screens.
     */
    String sId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        myLocale = getBaseContext().getResources().getConfiguration().locale;
        blnFullSreen=false;
        // Parsed as an int below; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        sId = getIntent().getStringExtra("id");
        layout = (RelativeLayout) this.findViewById(R.id.path);
        txtNombre = (TextView) this.findViewById(R.id.name);
        imgItinerario = (ImageView) this.findViewById(R.id.itineario);

        // Ids are 1-based, so "1" selects case 0 and "9" selects case 8. Each case fills the
        // header and then the two lists as a pair. Any other number takes the default, which
        // leaves both lists empty, so the gallery shows nothing and no selection is made.
        switch (Integer.parseInt(sId) - 1) {
            case 0:
                setDetails0();
                getImages0();
                break;
            case 1:
                setDetails1();
                getImages1();
                break;
            case 2:
                setDetails2();
                getImages2();
                break;
            case 3:
                setDetails3();
                getImages3();
                break;
            case 4:
                setDetails4();
                getImages4();
                break;
            case 5:
                setDetails5();
                getImages5();
                break;
            case 6:
                setDetails6();
                getImages6();
                break;
            case 7:
                setDetails7();
                getImages7();
                break;
            case 8:
                setDetails8();
                getImages8();
                break;
            default:
                break;
        }        

        // Must come after the case above, because the adapter wraps allimages and the initial
        // selection and arrow icons depend on its size.
        setupUI();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume, so a rotation restores the locale that was in force when the
        // screen was last shown.
        myLocale = getBaseContext().getResources().getConfiguration().locale;

    }

    /**
     * Finds the views and registers the listeners before setAdapter and setSelection, so the first
     * selection already runs the full update of arrows, border, large photo and caption.
     */
    private void setupUI() {

        selectedImageView = (ImageView) findViewById(R.id.selected_imageview);
        leftArrowImageView = (ImageView) findViewById(R.id.left_arrow_imageview);
        rightArrowImageView = (ImageView) findViewById(R.id.right_arrow_imageview);
        gallery = (Gallery) findViewById(R.id.gallery);

        leftArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at 0, so on the first photo a click reselects position 0 without moving.
                if (selectedImagePosition > 0)
                    selectedImagePosition--;
                // Jumps without animation. When the gallery reports the selection to
                // onItemSelected, that listener does every view update, so this handler only moves
                // the index.
                gallery.setSelection(selectedImagePosition, false);
            }
        });

        rightArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bounded by size - 1. For example, with 8 photos a click at position 7 stays at
                // 7. With an empty list the bound is -1, so the index never grows.
                if (selectedImagePosition < allimages.size() - 1)
                    selectedImagePosition++;
                gallery.setSelection(selectedImagePosition, false);
            }
        });

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Copies the gallery's position into the shared index, so the next arrow click
                // steps from the photo a fling reached, not from the last arrow position.
                selectedImagePosition = pos;
                
                // The arrow icons only change on these three cases; each end turns its own arrow
                // off and the other on, as a fling may jump from one end to the other. With a
                // single image, position 0 is both first and last, but only the == 0 branch runs
                // and leaves the right arrow alone. That is why setupUI sets it separately.
                if (selectedImagePosition > 0 && selectedImagePosition < allimages.size() - 1) {
                    leftArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.anterior_act));
                    rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.siguiente_act));
                } else if (selectedImagePosition == 0) {
                    leftArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.anterior_desact));
                    if (allimages.size() > 1)
                        rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.siguiente_act));
                } else if (selectedImagePosition == allimages.size() - 1) {
                    leftArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.anterior_act));
                    rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.siguiente_desact));
                }

                // These three steps use the same index, so the highlighted thumbnail, the large
                // photo and the caption always show the same entry.
                changeBorderForSelectedImage(selectedImagePosition);
                setSelectedImage(selectedImagePosition);
                TextView txtItemDescri = (TextView) findViewById(R.id.itemDescription);
                // Reads the caption at the photo's index, so a description must exist for every
                // photo or get throws IndexOutOfBoundsException.
                txtItemDescri.setText("" + allimagesdescriptions.get(selectedImagePosition));

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The adapter receives the list itself, so every photo must already be added at this
        // point.
        galImageAdapter = new GalleryImageAdapter(this, allimages);

        gallery.setAdapter(galImageAdapter);

        // Skipped for an empty list, where position 0 does not exist; in that case the listener
        // never runs.
        if (allimages.size() > 0)
            gallery.setSelection(selectedImagePosition, false);
        // With one photo the listener only takes the == 0 branch, which leaves the right arrow
        // unchanged, so the triangle icon is set here instead.
        if(allimages.size()==1)
            rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.triangle));
            

    }

    /**
     * First resets the plain border on each child view the gallery currently holds, then gives the
     * selected view the highlighted border. Because getChildCount counts only the child views
     * present, this work is repeated on every selection.
     */
    private void changeBorderForSelectedImage(int selectedItemPos) {

        int count = gallery.getChildCount();

        for (int i = 0; i < count; i++) {
            ImageView imageView = (ImageView) gallery.getChildAt(i);
            imageView.setBackgroundDrawable(getResources().getDrawable(R.layout.image_border));
            // Padding of 3 on each side leaves room for the border around the image; the selected
            // view gets the same padding, so all thumbnails keep one size.
            imageView.setPadding(3, 3, 3, 3);
        }
        // Runs after the loop, so the selected view ends with the highlighted border even though
        // the loop has just reset it.
        ImageView imageView = (ImageView) gallery.getSelectedView();
        imageView.setBackgroundDrawable(getResources().getDrawable(R.layout.selected_image_border));
        imageView.setPadding(3, 3, 3, 3);
    }

    private void setSelectedImage(int selectedImagePosition) {

        // The cast needs each entry in allimages to be a BitmapDrawable; any other Drawable type
        // throws ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) allimages.get(selectedImagePosition);
        // The target width and height are the source's own, so the size is unchanged; true turns
        // on bitmap filtering.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(),
                bitmapDrawable.getBitmap().getWidth(), bitmapDrawable.getBitmap().getHeight(), true);

        selectedImageView.setImageBitmap(scaledBitmap);
        // Lets the large view fit its bounds to the bitmap's aspect ratio.
        selectedImageView.setAdjustViewBounds(true);
    }

    /**
     * Each setDetailsN fills the header for one route from the resources with the same number: the
     * route name, the background colour and the white route drawing.
     */
    private void setDetails0() {
       
        txtNombre.setText(getResources().getString(R.string.nombre_itinerario_0));
        // The colour comes from a string resource parsed by Color.parseColor, which accepts forms
        // such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException for a colour it does
        // not know.
        layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_0)));
        imgItinerario.setImageResource(R.drawable.trazado0_white);
        
    }

    private void setDetails1() {

        txtNombre.setText(getResources().getString(R.string.nombre_itinerario_1));
        layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_1)));
        imgItinerario.setImageResource(R.drawable.trazado1_white);
    }

    private void setDetails2() {

        txtNombre.setText(getResources().getString(R.string.nombre_itinerario_2));
        layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_2)));
        imgItinerario.setImageResource(R.drawable.trazado2_white);
    }

    private void setDetails3() {

        txtNombre.setText(getResources().getString(R.string.nombre_itinerario_3));
        layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_3)));
        imgItinerario.setImageResource(R.drawable.trazado3_white);
    }

    private void setDetails4() {

        txtNombre.setText(getResources().getString(R.string.nombre_itinerario_4));
        layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_4)));
        imgItinerario.setImageResource(R.drawable.trazado4_white);
    }

    private void setDetails5() {

        txtNombre.setText(getResources().getString(R.string.nombre_itinerario_5));
        layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_5)));
        imgItinerario.setImageResource(R.drawable.trazado5_white);
    }

    private void setDetails6() {

        txtNombre.setText(getResources().getString(R.string.nombre_itinerario_6));
        layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_6)));
        imgItinerario.setImageResource(R.drawable.trazado6_white);
    }

    private void setDetails7() {

        txtNombre.setText(getResources().getString(R.string.nombre_itinerario_7));
        layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_7)));
        imgItinerario.setImageResource(R.drawable.trazado7_white);
    }

    private void setDetails8() {

        txtNombre.setText(getResources().getString(R.string.nombre_itinerario_8));
        layout.setBackgroundColor(Color.parseColor(getResources().getString(R.string.color_itinerario_8)));
        imgItinerario.setImageResource(R.drawable.trazado8_white);
    }

    /**
     * Each getImagesN adds the photos first and then the captions with the same resource numbers,
     * in the same order, which keeps the two lists aligned index for index. This route has 11
     * photos, and the same photo may appear in several routes.
     */
    private void getImages0() {
        allimages.add(getResources().getDrawable(R.drawable.foto01));
        allimages.add(getResources().getDrawable(R.drawable.foto02));
        allimages.add(getResources().getDrawable(R.drawable.foto03));
        allimages.add(getResources().getDrawable(R.drawable.foto04));
        allimages.add(getResources().getDrawable(R.drawable.foto05));
        allimages.add(getResources().getDrawable(R.drawable.foto06));
        allimages.add(getResources().getDrawable(R.drawable.foto07));
        allimages.add(getResources().getDrawable(R.drawable.foto08));
        allimages.add(getResources().getDrawable(R.drawable.foto09));
        allimages.add(getResources().getDrawable(R.drawable.foto10));
        allimages.add(getResources().getDrawable(R.drawable.foto11));

        allimagesdescriptions.add(getResources().getString(R.string.foto01));
        allimagesdescriptions.add(getResources().getString(R.string.foto02));
        allimagesdescriptions.add(getResources().getString(R.string.foto03));
        allimagesdescriptions.add(getResources().getString(R.string.foto04));
        allimagesdescriptions.add(getResources().getString(R.string.foto05));
        allimagesdescriptions.add(getResources().getString(R.string.foto06));
        allimagesdescriptions.add(getResources().getString(R.string.foto07));
        allimagesdescriptions.add(getResources().getString(R.string.foto08));
        allimagesdescriptions.add(getResources().getString(R.string.foto09));
        allimagesdescriptions.add(getResources().getString(R.string.foto10));
        allimagesdescriptions.add(getResources().getString(R.string.foto11));

    }
    
    /**
     * Eight photos; the order of the adds is the order shown in the gallery and used by the
     * arrows.
     */
    private void getImages1() {
        allimages.add(getResources().getDrawable(R.drawable.foto01));
        allimages.add(getResources().getDrawable(R.drawable.foto03));
        allimages.add(getResources().getDrawable(R.drawable.foto05));        
        allimages.add(getResources().getDrawable(R.drawable.foto12));
        allimages.add(getResources().getDrawable(R.drawable.foto14));
        allimages.add(getResources().getDrawable(R.drawable.foto15));
        allimages.add(getResources().getDrawable(R.drawable.foto16));
        allimages.add(getResources().getDrawable(R.drawable.foto17));            

        allimagesdescriptions.add(getResources().getString(R.string.foto01));
        allimagesdescriptions.add(getResources().getString(R.string.foto03));
        allimagesdescriptions.add(getResources().getString(R.string.foto05)); 
        allimagesdescriptions.add(getResources().getString(R.string.foto12)); 
        allimagesdescriptions.add(getResources().getString(R.string.foto14));       
        allimagesdescriptions.add(getResources().getString(R.string.foto15));
        allimagesdescriptions.add(getResources().getString(R.string.foto16));
        allimagesdescriptions.add(getResources().getString(R.string.foto17));
    }
    
    /**
     * Six photos; a new one has to be added in both blocks at the same place.
     */
    private void getImages2() {
        allimages.add(getResources().getDrawable(R.drawable.foto18));
        allimages.add(getResources().getDrawable(R.drawable.foto19));
        allimages.add(getResources().getDrawable(R.drawable.foto20));
        allimages.add(getResources().getDrawable(R.drawable.foto21));
        allimages.add(getResources().getDrawable(R.drawable.foto22));
        allimages.add(getResources().getDrawable(R.drawable.foto56));

        allimagesdescriptions.add(getResources().getString(R.string.foto18));
        allimagesdescriptions.add(getResources().getString(R.string.foto19));
        allimagesdescriptions.add(getResources().getString(R.string.foto20));
        allimagesdescriptions.add(getResources().getString(R.string.foto21));
        allimagesdescriptions.add(getResources().getString(R.string.foto22));
        allimagesdescriptions.add(getResources().getString(R.string.foto56));
        
    }
    
    /**
     * Seven photos, with the captions listed in the same order as the drawables.
     */
    private void getImages3() {
        allimages.add(getResources().getDrawable(R.drawable.foto01));
        allimages.add(getResources().getDrawable(R.drawable.foto24));
        allimages.add(getResources().getDrawable(R.drawable.foto25));
        allimages.add(getResources().getDrawable(R.drawable.foto26)); 
        allimages.add(getResources().getDrawable(R.drawable.foto27)); 
        allimages.add(getResources().getDrawable(R.drawable.foto29));
        allimages.add(getResources().getDrawable(R.drawable.foto57));

        allimagesdescriptions.add(getResources().getString(R.string.foto01));
        allimagesdescriptions.add(getResources().getString(R.string.foto24));
        allimagesdescriptions.add(getResources().getString(R.string.foto25));
        allimagesdescriptions.add(getResources().getString(R.string.foto26)); 
        allimagesdescriptions.add(getResources().getString(R.string.foto27)); 
        allimagesdescriptions.add(getResources().getString(R.string.foto29));
        allimagesdescriptions.add(getResources().getString(R.string.foto57));
    }
    
    /**
     * Eight photos, several of them shared with other routes.
     */
    private void getImages4() {
        
        
        allimages.add(getResources().getDrawable(R.drawable.foto05));
        allimages.add(getResources().getDrawable(R.drawable.foto12));
        allimages.add(getResources().getDrawable(R.drawable.foto21));
        allimages.add(getResources().getDrawable(R.drawable.foto30));
        allimages.add(getResources().getDrawable(R.drawable.foto31));
        allimages.add(getResources().getDrawable(R.drawable.foto32));
        allimages.add(getResources().getDrawable(R.drawable.foto33));
        allimages.add(getResources().getDrawable(R.drawable.foto34));
        
        allimagesdescriptions.add(getResources().getString(R.string.foto05));
        allimagesdescriptions.add(getResources().getString(R.string.foto12));
        allimagesdescriptions.add(getResources().getString(R.string.foto21));
        allimagesdescriptions.add(getResources().getString(R.string.foto30));
        allimagesdescriptions.add(getResources().getString(R.string.foto31));
        allimagesdescriptions.add(getResources().getString(R.string.foto32));
        allimagesdescriptions.add(getResources().getString(R.string.foto33));
        allimagesdescriptions.add(getResources().getString(R.string.foto34));
    }
    
    /**
     * Ten photos; the last one added becomes the position where the right arrow stops.
     */
    private void getImages5() {
        
        
        allimages.add(getResources().getDrawable(R.drawable.foto35));
        allimages.add(getResources().getDrawable(R.drawable.foto37));
        allimages.add(getResources().getDrawable(R.drawable.foto38));
        allimages.add(getResources().getDrawable(R.drawable.foto39));
        allimages.add(getResources().getDrawable(R.drawable.foto40));
        allimages.add(getResources().getDrawable(R.drawable.foto41));
        allimages.add(getResources().getDrawable(R.drawable.foto42));
        allimages.add(getResources().getDrawable(R.drawable.foto43));
        allimages.add(getResources().getDrawable(R.drawable.foto44));
        allimages.add(getResources().getDrawable(R.drawable.foto58));
               
        allimagesdescriptions.add(getResources().getString(R.string.foto35));
        allimagesdescriptions.add(getResources().getString(R.string.foto37));
        allimagesdescriptions.add(getResources().getString(R.string.foto38));
        allimagesdescriptions.add(getResources().getString(R.string.foto39));
        allimagesdescriptions.add(getResources().getString(R.string.foto40));
        allimagesdescriptions.add(getResources().getString(R.string.foto41));
        allimagesdescriptions.add(getResources().getString(R.string.foto42));
        allimagesdescriptions.add(getResources().getString(R.string.foto43));
        allimagesdescriptions.add(getResources().getString(R.string.foto44));
        allimagesdescriptions.add(getResources().getString(R.string.foto58));
    }
    
    /**
     * Seven photos, with the captions in matching order.
     */
    private void getImages6() {
        
        
        allimages.add(getResources().getDrawable(R.drawable.foto05));
        allimages.add(getResources().getDrawable(R.drawable.foto06));
        allimages.add(getResources().getDrawable(R.drawable.foto12));
        allimages.add(getResources().getDrawable(R.drawable.foto15));
        allimages.add(getResources().getDrawable(R.drawable.foto45));
        allimages.add(getResources().getDrawable(R.drawable.foto47));
        allimages.add(getResources().getDrawable(R.drawable.foto48));        
                     
        allimagesdescriptions.add(getResources().getString(R.string.foto05));
        allimagesdescriptions.add(getResources().getString(R.string.foto06));
        allimagesdescriptions.add(getResources().getString(R.string.foto12));
        allimagesdescriptions.add(getResources().getString(R.string.foto15));
        allimagesdescriptions.add(getResources().getString(R.string.foto45));
        allimagesdescriptions.add(getResources().getString(R.string.foto47));
        allimagesdescriptions.add(getResources().getString(R.string.foto48));
    }
    
    /**
     * Eleven photos, many of them reused from other routes.
     */
    private void getImages7() {
        
        
        allimages.add(getResources().getDrawable(R.drawable.foto01));
        allimages.add(getResources().getDrawable(R.drawable.foto25));
        allimages.add(getResources().getDrawable(R.drawable.foto30));
        allimages.add(getResources().getDrawable(R.drawable.foto35));
        allimages.add(getResources().getDrawable(R.drawable.foto37));        
        allimages.add(getResources().getDrawable(R.drawable.foto43)); 
        allimages.add(getResources().getDrawable(R.drawable.foto44)); 
        allimages.add(getResources().getDrawable(R.drawable.foto49));
        allimages.add(getResources().getDrawable(R.drawable.foto50));
        allimages.add(getResources().getDrawable(R.drawable.foto51));
        allimages.add(getResources().getDrawable(R.drawable.foto52));

        allimagesdescriptions.add(getResources().getString(R.string.foto01));
        allimagesdescriptions.add(getResources().getString(R.string.foto25));
        allimagesdescriptions.add(getResources().getString(R.string.foto30));
        allimagesdescriptions.add(getResources().getString(R.string.foto35));
        allimagesdescriptions.add(getResources().getString(R.string.foto37));
        allimagesdescriptions.add(getResources().getString(R.string.foto43));
        allimagesdescriptions.add(getResources().getString(R.string.foto44));
        allimagesdescriptions.add(getResources().getString(R.string.foto49));
        allimagesdescriptions.add(getResources().getString(R.string.foto50));
        allimagesdescriptions.add(getResources().getString(R.string.foto51));
        allimagesdescriptions.add(getResources().getString(R.string.foto52));
    }


  /**
   * Eleven photos; both blocks must keep the same count and order.
   */
  private void getImages8() {
        
        
        allimages.add(getResources().getDrawable(R.drawable.foto05));
        allimages.add(getResources().getDrawable(R.drawable.foto15));
        allimages.add(getResources().getDrawable(R.drawable.foto35));
        allimages.add(getResources().getDrawable(R.drawable.foto37));
        allimages.add(getResources().getDrawable(R.drawable.foto39));        
        allimages.add(getResources().getDrawable(R.drawable.foto43));        
        allimages.add(getResources().getDrawable(R.drawable.foto49));
        allimages.add(getResources().getDrawable(R.drawable.foto52));
        allimages.add(getResources().getDrawable(R.drawable.foto53));
        allimages.add(getResources().getDrawable(R.drawable.foto54));
        allimages.add(getResources().getDrawable(R.drawable.foto55));

        allimagesdescriptions.add(getResources().getString(R.string.foto05));
        allimagesdescriptions.add(getResources().getString(R.string.foto15));
        allimagesdescriptions.add(getResources().getString(R.string.foto35));
        allimagesdescriptions.add(getResources().getString(R.string.foto37));
        allimagesdescriptions.add(getResources().getString(R.string.foto39));
        allimagesdescriptions.add(getResources().getString(R.string.foto43));
        allimagesdescriptions.add(getResources().getString(R.string.foto49));
        allimagesdescriptions.add(getResources().getString(R.string.foto52));
        allimagesdescriptions.add(getResources().getString(R.string.foto53));
        allimagesdescriptions.add(getResources().getString(R.string.foto54));
        allimagesdescriptions.add(getResources().getString(R.string.foto55));
    }
    
    /**
     * Leaves the screen the same way the back button does.
     */
    public void goHome(View v) {
        onBackPressed();        
    }

    /**
     * Opens the route's card with the same id and finishes this activity, so going back from the
     * card does not return to this gallery.
     */
    public void goFicha(View v) {
        Intent intent = new Intent(this, FichaActivity.class);
        intent.putExtra("id", sId);
        startActivity(intent);
        finish();
    }
    
    /**
     * Passes the current locale string under "idioma". This activity is not finished, so going
     * back returns the user to the gallery.
     */
    public void goCamera(View v){        
        Intent intent = new Intent(this, IdeAR.class);
        intent.putExtra("idioma", getBaseContext().getResources().getConfiguration().locale.toString());
        startActivity(intent);
    }
    
    /**
     * Same pattern as goFicha, opening DetailsActivity for the same route and finishing this one.
     */
    public void goDetails(View v) {
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra("id", sId);
        startActivity(intent);
        finish();
    }
    
    /**
     * Adds the origin tag "fotos" next to the id, so the opened screen receives both extras; this
     * activity is finished.
     */
    public void goAcercaDe(View v) {
        Intent intent = new Intent(this, AcercaDe.class);
        intent.putExtra("vieneDe", "fotos");
        intent.putExtra("id", ""+sId);
        startActivity(intent);
        finish();
    }

    /**
     * Acts only on a switch to landscape. If the new configuration carries a different locale, the
     * saved one is put back; then the full-screen gallery for the same route is started once and
     * this activity finishes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        

        super.onConfigurationChanged(newConfig);

        // Works on a copy, so the locale replacement below does not alter newConfig itself.
        Configuration config = new Configuration(newConfig);
        

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                      
            // Compares locale strings without regard to case; for example, "es_ES" and "es_es"
            // count as equal and need no update.
            if (!config.locale.toString().equalsIgnoreCase(myLocale.toString())) {
                config.locale = myLocale;
                Locale.setDefault(myLocale);
                // Locale.setDefault changes the JVM default locale, and updateConfiguration
                // applies the locale to the base context's resources, so later string lookups use
                // it.
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
            // The flag stops repeated landscape events from starting a second full-screen
            // activity.
            if(!blnFullSreen){
                blnFullSreen=true;
                Intent intent = new Intent(this, PhotosFullScreenActivity.class);
                intent.putExtra("id", sId);
                startActivity(intent);
                finish();
            }
        }
        
    }
    
}
