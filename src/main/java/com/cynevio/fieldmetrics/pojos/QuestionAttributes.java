package com.cynevio.fieldmetrics.pojos;

/** An attribute of a question as the server sends it ("Attributes" of HolderQuestions); same record as the subcategory attributes. */
public class QuestionAttributes extends HolderQuestionSubCatAttribute {
}
