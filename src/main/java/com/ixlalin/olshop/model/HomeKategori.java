package com.ixlalin.olshop.model;

/**
 * Holds one category tile: its name and the URL of its picture.
 */
public class HomeKategori {
    String nama, gambar;

    public HomeKategori(String nama, String gambar) {
        this.nama = nama;
        this.gambar = gambar;
    }

    public String getNama() {
        return nama;
    }

    public String getGambar() {
        return gambar;
    }
}
