<!DOCTYPE html>
<html><head><title>Notice</title></head><body><h1>Notice</h1><p>No notices.</p></body></html>
