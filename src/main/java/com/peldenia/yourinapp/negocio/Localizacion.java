package com.peldenia.yourinapp.negocio;

/**
 * A place where a category can be found. Categoria and CategoriaLab only hold lists of them.
 */
public class Localizacion {
}
