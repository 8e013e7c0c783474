package com.valleren.tracking.UI.Activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valleren.tracking.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows every page of the PDF handed in the "fileReader" extra, one image per page, one below the
 * other.
 */
public class ViewPDFActivity extends AppCompatActivity {

    //Variables - LinearLayout
    private LinearLayout layoutPdfPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pdf);
        bindUI();
        setToolbar();

        // The "fileReader" extra holds the whole PDF as bytes, so the full document travels inside
        // the intent.
        showPages(getIntent().getByteArrayExtra("fileReader"));
    }

    /**
     * CONFIGURACIÓN DE VISTAS
     */
    private void bindUI() {
        layoutPdfPages = findViewById(R.id.layoutPdfPages);
    }

    /**
     * CONFIGURACIÓN DEL TOOLBAR
     */
    private void setToolbar() {
        Toolbar toolbar_view_pdf = findViewById(R.id.toolbar_view_pdf);
        setSupportActionBar(toolbar_view_pdf);
        // After setSupportActionBar the action bar is the toolbar, so the up arrow appears on it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_view_pdf.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Up only closes this screen and goes back to whatever opened it.
                finish();
            }
        });
    }

    /**
     * MÉTODO PARA MOSTRAR LAS PÁGINAS DEL PDF
     *
     * @param fileReader-byte[]: contenido del PDF
     */
    private void showPages(byte[] fileReader) {
        try {
            // PdfRenderer reads from a file descriptor, so the bytes go to a file in the cache
            // first. The same file is overwritten by the next document.
            File file = new File(getCacheDir(), "view_pdf.pdf");
            // FileOutputStream truncates the file, so a shorter document never keeps the tail of a
            // longer one.
            FileOutputStream os = new FileOutputStream(file);
            os.write(fileReader);
            os.close();

            // The renderer closes the descriptor when it is closed.
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            // Pages are added in order, so page 0 ends up at the top of the layout.
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // The bitmap is sized in the page's points, one pixel per point. For example, a
                // 595 × 842 page takes 595 × 842 × 4 = 2,003,960 bytes, because ARGB_8888 uses
                // four bytes per pixel.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                // Pages are drawn on a transparent bitmap; white gives them a paper background.
                bitmap.eraseColor(Color.WHITE);
                // With no clip and no transform, the page fills the whole bitmap. Because the
                // bitmap already has the page's size, the drawing keeps the page's proportions.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Only one page may be open at a time.
                page.close();

                ImageView imageView = new ImageView(this);
                // The image keeps the page's aspect ratio when the layout resizes it.
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                // Every page bitmap stays in memory for as long as its view does, so long
                // documents use memory in proportion to their page count.
                layoutPdfPages.addView(imageView);
            }
            renderer.close();
        } catch (IOException e) {
            // Pages added before the failure stay on screen, and the toast shows the exception's
            // message.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
