<!DOCTYPE html>
<html><head><title>Write</title></head><body><h1>Write</h1><form><textarea name="wr_content"></textarea></form></body></html>
